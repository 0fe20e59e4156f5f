package com.bralelix.wakelockdetector;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.bralelix.wakelockdetector.core.KernelStatsReader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Gives the phone stand-in its input: installed apps, the check-in text its dumpsys prints,
 * its kernel wakelock files and whether it is rooted (surefire sets PHONE_DIR and PHONE_PATH).
 */
public final class TestPhone {

    /**
     * new File throws NullPointerException when PHONE_DIR is unset, so the class fails to load.
     */
    public static final File DIR = new File(System.getenv("PHONE_DIR"));

    // a new phone: no check-in text, no root, the kernel files in its own folder, no crash reporter
    public static void reset() throws Exception {
        // The default handler is global to the JVM, so one set during an earlier test would
        // outlive that test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        new File(DIR, "bin/su").delete();
        new File(DIR, "batterystats.txt").delete();
        // root() links into bin, and createSymbolicLink needs the folder to exist.
        new File(DIR, "bin").mkdirs();
        // Set before any load so the reader looks in this folder; with the files deleted, kernel
        // stats come from the check-in text.
        KernelStatsReader.wakeupSourcesPath = new File(DIR, "wakeup_sources").getPath();
        KernelStatsReader.wakelocksPath = new File(DIR, "wakelocks").getPath();
        new File(KernelStatsReader.wakeupSourcesPath).delete();
        new File(KernelStatsReader.wakelocksPath).delete();
    }

    public static void write(String name, String text) throws Exception {
        // Files.write truncates an existing file, so each call replaces the whole text.
        Files.write(new File(DIR, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static void checkin(String text) throws Exception {
        write("batterystats.txt", text);
    }

    // rooted: the phone's su stand-in is on its command path
    public static void root() throws Exception {
        // Throws FileAlreadyExistsException if called twice without reset; the linked path is
        // relative to the working directory.
        Files.createSymbolicLink(new File(DIR, "bin/su").toPath(), new File("stubs/phone/su").getAbsoluteFile().toPath());
    }

    public static void install(int uid, String packageName, String label) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        // The label lookup needs the installed package, and the uid lookup also needs
        // setPackagesForUid.
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).setPackagesForUid(uid, packageName);
    }

    // waits until the stats load that the main screen started has ended
    public static void waitForLoad() throws InterruptedException {
        // Relies on the load showing a dialog; getLatestDialog is null if none was ever shown.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    // runs the main looper until the condition holds (background tasks post their results to it)
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s; a timeout does not fail here, the caller's
        // asserts do.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs results posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
