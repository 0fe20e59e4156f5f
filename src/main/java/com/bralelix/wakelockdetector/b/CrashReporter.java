/*
 * Acts as an uncaught-exception handler that turns a crash into a plain-text report, logs it, and
 * then starts a CrashDialogThread that offers to send it. The report holds device, package,
 * storage and stack details. The constructor stores the context both on the instance and in a
 * static field. ReportEmailListener reads that static field to launch the email activity, so a
 * CrashReporter must be constructed before any report can be sent.
 */
package com.bralelix.wakelockdetector.b;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Locale;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Shared with ReportEmailListener; each new CrashReporter overwrites it.
     */
    static Context appContext;
    private Context context;

    public CrashReporter(Context context) {
        this.context = context;
        appContext = context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            final StringBuilder report = new StringBuilder();
            final Date curDate = new Date();
            report.append("Error Report collected on : ").append(curDate.toString())
                    .append('\n').append('\n');
            report.append("Informations :\n");
            report.append("Locale: ").append(Locale.getDefault()).append('\n');


            // A failed package lookup is logged and noted in the report rather than aborting the
            // whole report.
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi;
                // Version
                pi = pm.getPackageInfo(context.getPackageName(), 0);
                report.append("Version: ").append(pi.versionName).append('\n');
                report.append("Package: ").append(pi.packageName).append('\n');
            } catch (Exception ee) {
                Log.e("CustomExceptionHandler", "Error", ee);
                report.append("Could not get Version information for ").append(
                        context.getPackageName());
            }
            report.append("Phone Model: ").append(android.os.Build.MODEL)
                    .append('\n');
            report.append("Android Version: ").append(
                    android.os.Build.VERSION.RELEASE).append('\n');
            report.append("Board: ").append(android.os.Build.BOARD).append(
                    '\n');
            report.append("Brand: ").append(android.os.Build.BRAND).append(
                    '\n');
            report.append("Device: ").append(android.os.Build.DEVICE).append(
                    '\n');
            report.append("Host: ").append(android.os.Build.HOST).append('\n');
            report.append("ID: ").append(android.os.Build.ID).append('\n');
            report.append("Model: ").append(android.os.Build.MODEL)
                    .append('\n');
            report.append("Product: ").append(android.os.Build.PRODUCT)
                    .append('\n');
            report.append("Type: ").append(android.os.Build.TYPE).append('\n');
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Casting to long before multiplying keeps large volumes from overflowing int:
            // 4096-byte blocks times 4,000,000 blocks is 16,384,000,000 bytes.
            long bytesAvailable = (long) stat.getBlockSize()
                    * stat.getBlockCount();
            report.append("Total Internal memory: ").append(bytesAvailable).append(
                    '\n');
            bytesAvailable = (long) stat.getBlockSize()
                    * stat.getAvailableBlocks();
            report.append("Available Internal memory: ").append(bytesAvailable)
                    .append('\n');
            report.append('\n').append('\n');
            report.append("Stack:\n");
            // printStackTrace writes into a StringWriter, so the full trace, with any causes, ends
            // up in the report text.
            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            report.append(result.toString());
            printWriter.close();
            report.append('\n');
            report.append("**** End of current Report ***");
            Log.e(CrashReporter.class.getName(), "Error while sendErrorMail"
                    + report);

            // The dialog is built on a fresh thread with its own Looper. This handler neither
            // rethrows nor ends the process; the process exits once Report is tapped.
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            new CrashDialogThread(this, builder, report).start();


        } catch (Throwable ex) {
            Log.e(CrashReporter.class.getName(),
                    "Error while sending error e-mail", ex);
        }

    }
}
