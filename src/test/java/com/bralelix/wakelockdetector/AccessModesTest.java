package com.bralelix.wakelockdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.core.StatsReader;
import com.bralelix.wakelockdetector.noroot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import phone.AdbDaemon;

@RunWith(RobolectricTestRunner.class)
public class AccessModesTest {

    /**
     * A single wakelock line for uid 10050, the installed Mail app, so each load that works shows
     * one row.
     */
    private static final String CHECKIN = "9,10050,l,wl,SyncLoop,0,f,0,300000,p,25,0,w,0\n";
    private MainActivity main;

    @Before
    public void start() throws Exception {
        TestPhone.reset();
        TestPhone.install(10050, "com.example.mail", "Mail");
        TestPhone.checkin(CHECKIN);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the load the activity starts itself, so it cannot overlap the test's own
        // loads.
        TestPhone.waitForLoad();
    }

    // picks the mode in the drawer's access-mode dialog and counts the rows it loads
    private int rows(int button) throws Exception {
        main.findViewById(R.id.drawerMode).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        TestPhone.waitForLoad();
        return ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount();
    }

    // what AUTO found: stored for the widgets
    private boolean rootPref() {
        // Defaults to true so that a missing preference fails the !rootPref() check.
        return PreferenceManager.getDefaultSharedPreferences(main).getBoolean("pref_has_root_access", true);
    }

    // each access mode reads the check-in its own way; ROOT needs the phone's su; adb asks for the app's key once
    @Test
    public void eachModeLoadsTheList() throws Exception {
        AdbDaemon adbd = new AdbDaemon(0);
        StatsReader.adbPort = adbd.getPort();
        try {
            for (int button : new int[] {R.id.btnModeSystem, R.id.btnModePrivilege, R.id.btnModeTCP, R.id.btnModeAuto}) {
                // ROOT on the unrooted phone loads nothing first, so each 1 that follows comes
                // from the mode just picked.
                assertEquals(0, rows(R.id.btnModeRoot));
                assertEquals(1, rows(button));
            }
            assertEquals(1, rows(R.id.btnModeTCP));
            // TCP was picked twice but the key was asked for once: the second time the saved key
            // pair is already known.
            assertEquals(1, adbd.getKeysAsked());
            assertTrue(!rootPref());
            TestPhone.root();
            // With an empty check-in, SYSTEM shows zero rows, so the rows that follow come from
            // the restored check-in.
            TestPhone.checkin("");
            assertEquals(0, rows(R.id.btnModeSystem));
            TestPhone.checkin(CHECKIN);
            assertEquals(1, rows(R.id.btnModeRoot));
            assertEquals(1, rows(R.id.btnModeAuto));
            // AUTO on the rooted phone stored true.
            assertTrue(rootPref());
        } finally {
            // The port is static and shared, so it goes back to the default for other tests.
            StatsReader.adbPort = 5555;
            adbd.close();
        }
    }

    // an adb daemon that drops the connection fails the load, as no empty list
    @Test
    public void adbConnectionDropped() throws Exception {
        try (ServerSocket adbd = new ServerSocket(0)) {
            // The socket is accepted and closed at once, so the adb handshake fails.
            new Thread(() -> { try { adbd.accept().close(); } catch (Exception e) { } }).start();
            StatsReader.adbPort = adbd.getLocalPort();
            rows(R.id.btnModeTCP);
        }
        assertEquals(main.getString(R.string.sorry_action_fail), ShadowToast.getTextOfLatestToast());
    }

    // confirms the drawer's root action and returns the toast it ends in
    private String confirm(int item) throws Exception {
        ShadowToast.reset();
        main.findViewById(item).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast only comes once the action completes, so the test waits for it.
        TestPhone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    // make and remove system app: root needed, the commands reach the root shell
    @Test
    public void rootActions() throws Exception {
        // Unrooted, the action is refused before any command runs.
        assertEquals("This action requires ROOT permission!", confirm(R.id.drawerMakeSystem));
        TestPhone.root();
        assertEquals("It is not a system app", confirm(R.id.drawerRemoveSystem));
        String made = confirm(R.id.drawerMakeSystem);
        // Either the remount step fails in the test's root shell, or every step passes and a
        // reboot is asked for.
        assertTrue(made, made.startsWith("mount -o remount,rw /system: ") || made.equals(main.getString(R.string.msg_now_reboot)));
    }
}
