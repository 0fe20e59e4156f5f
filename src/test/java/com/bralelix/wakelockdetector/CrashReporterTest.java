/*
 * Checks that starting MainActivity installs a CrashReporter as the default uncaught-exception
 * handler. An exception fed to it must raise a dialog titled "Sorry...!", and its Report button
 * must start an activity whose EXTRA_TEXT holds the trace and the messages logged earlier. The
 * exit that Report triggers is intercepted by a SecurityManager, so the test JVM keeps running.
 */
package com.bralelix.wakelockdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.b.CrashReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    // the reporter installed at start: its dialog's Report button mails the trace and the logged messages
    @Test
    public void reportsTheCrash() throws Exception {
        TestPhone.reset();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.UncaughtExceptionHandler reporter = Thread.getDefaultUncaughtExceptionHandler();
        // The previous handler is restored at once, so a failure later in this test does not go to
        // the reporter.
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertTrue(reporter instanceof CrashReporter);
        TestPhone.waitForLoad();
        MainActivity.logMessage("load failed: no su");
        reporter.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // Polls because the dialog may appear after uncaughtException returns.
        TestPhone.waitFor(() -> "Sorry...!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Report", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // Report ends the app: here its exit only ends the dialog's thread, quietly
        CountDownLatch exit = new CountDownLatch(1);
        SecurityManager security = System.getSecurityManager();
        // checkPermission allows everything so that this manager can be set and removed. checkExit
        // turns System.exit into a ThreadDeath on the calling thread, whose handler counts the
        // latch down instead of printing the error.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                Thread.currentThread().setUncaughtExceptionHandler((thread, death) -> exit.countDown());
                throw new ThreadDeath();
            }
        });
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Fails if the exit is not reached within 10 seconds.
            assertTrue(exit.await(10, TimeUnit.SECONDS));
        } finally {
            // Restored in finally so that later tests run without the stub manager.
            System.setSecurityManager(security);
        }
        // The report is read from the Intent the activity started before it exited.
        String report = shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(report, report.contains("IllegalStateException: boom") && report.contains("\nload failed: no su"));
    }
}
