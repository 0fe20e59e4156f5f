/*
 * Shows the crash dialog on its own thread, which gets its own Looper so the dialog can be built
 * and handled there. Tapping Report passes the stored report to ReportEmailListener.
 */
package com.bralelix.wakelockdetector.b;

import android.app.AlertDialog;
import android.os.Looper;

final class CrashDialogThread extends Thread {
	final CrashReporter handler;
	final AlertDialog.Builder dialogBuilder;
	final StringBuilder report;
	
	CrashDialogThread(CrashReporter crashReporter, AlertDialog.Builder builder, StringBuilder report)
	{
		super();
		handler = crashReporter;
		dialogBuilder = builder;
		this.report = report;
	}

	@Override
	public final void run()
	{
		Looper.prepare();
		dialogBuilder.setTitle("Sorry...!");
		dialogBuilder.create();


		dialogBuilder.setPositiveButton("Report",  new ReportEmailListener(this));
						
		dialogBuilder.setMessage("Oops,Wakelock detector has crashed");
		dialogBuilder.show();
		
		// Blocks here dispatching the dialog's events; the thread stays in this loop until the
		// process exits.
		Looper.loop();
		
		
	}
	
}
