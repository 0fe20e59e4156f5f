/*
 * Drives the main screen end to end under Robolectric. Each test writes a battery check-in text
 * through TestPhone, builds MainActivity and waits for its load dialog to close. It then reads the
 * list back as one "label time count;" string. setUp installs three apps whose uids match the
 * check-in lines, so rows carry app labels. Menu clicks and preferences written before a screen
 * starts choose the stats type, the sort and the period. Each click starts a new load, which must
 * be awaited before reading.
 */
package com.bralelix.wakelockdetector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralelix.wakelockdetector.activity.IntroActivity;
import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.core.RootMode;
import com.bralelix.wakelockdetector.noroot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * 8640000 ms is the 2h 24m shown as stats since, and 2880000 is a third of it, hence Awake
     * 33%.
     */
    static final String BT = "9,0,l,bt,0,8640000,2880000,9000000,3000000\n";
    /**
     * Worked rows: 600000 ms with count 40 reads as 10m 0s x40. The Sync line's full columns,
     * 120000 and 3, give the full-wakelock row 2m 0s x3. Uid 1000 has no installed app. The u
     * line's 30000 ms and 5 count only when counting since unplugged.
     */
    static final String CHECKIN = "9,0,i,vers,18\n" + BT
            + "9,10014,l,wl,Nlp,0,f,0,600000,p,40,0,w,0\n"
            + "9,10050,l,wl,Sync,120000,f,3,300000,p,25,0,w,0\n"
            + "9,10051,l,wl,Push,0,f,0,90000,p,60,0,w,0\n"
            + "9,1000,l,wl,Alarm,0,f,0,60000,p,30,0,w,0\n"
            + "9,10014,l,apk,57,a,b\n"
            + "9,0,l,kwl,alarm,200000,150\n"
            + "9,10051,u,wl,Push,0,f,0,30000,p,5,0,w,0\n";

    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestPhone.reset();
        TestPhone.install(10014, "com.google.android.gms", "Play services");
        TestPhone.install(10050, "com.example.mail", "Mail");
        TestPhone.install(10051, "com.example.chat", "Chat");
    }

    // the job: the launcher starts the intro, which opens the main screen with the rows and totals
    @Test
    public void startShowsRowsAndTotals() throws Exception {
        TestPhone.checkin(CHECKIN);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intro is built from the launcher intent, so the manifest's launch entry is
        // exercised; once the intro finishes, its next started intent opens the main screen.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
        TestPhone.waitFor(intro::isFinishing);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        TestPhone.waitForLoad();
        assertEquals("Play services 10m 0s x40;Mail 5m 0s x25;Chat 1m 30s x60;", rows(main));
        assertEquals("Stats since: 2h 24m 0s", text(R.id.statsSinceView));
        assertEquals("Awake 33%", text(R.id.awakeStateView));
    }

    // the partial wakelock columns by check-in version; totals fall back to the total times
    @Test
    public void versionColumnsAndTotals() throws Exception {
        // Without a vers line this reads like version 18: 5 ms as the time (0s) and 180000 as the
        // count. With vers 19 two more columns come first, giving 180000 ms (3m) and count 9.
        String line = "9,10050,l,wl,Sync,0,f,0,5,6,180000,p,9,0\n";
        assertEquals("Mail 0s x180000;", rows(BT + line));
        assertEquals("Mail 3m 0s x9;", rows("9,0,i,vers,19\n" + BT + line));
        // With both battery times zero, 9000000 ms gives 2h 30m and 3000000 is again a third, so
        // the last two columns serve as the totals.
        rows("9,0,l,bt,0,0,0,9000000,3000000\n" + line);
        assertEquals("Stats since: 2h 30m 0s", text(R.id.statsSinceView));
        assertEquals("Awake 33%", text(R.id.awakeStateView));
    }

    // since unplugged adds the u lines (the l lines stay from API 23), since charged skips them
    @Test
    public void sinceUnplugged() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_last_stats_since_type", RootMode.SINCE_UNPLUG).commit();
        // Chat becomes 90000 + 30000 ms = 2m 0s and 60 + 5 = x65; the other apps have no u lines
        // and keep their values.
        assertEquals("Play services 10m 0s x40;Mail 5m 0s x25;Chat 2m 0s x65;", rows(CHECKIN));
    }

    // the sorts by name and grouped (apps with a running process first); advanced mode shows uids up to 2000
    @Test
    public void sortsAndAdvancedMode() throws Exception {
        assertEquals("Chat 1m 30s x60;Mail 5m 0s x25;Play services 10m 0s x40;", rows(CHECKIN, R.id.menu_sort_name));
        RunningAppProcessInfo chat = new RunningAppProcessInfo("com.example.chat", 42, new String[0]);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService("activity"))
                .setProcesses(Arrays.asList(chat));
        // Only Chat has a running process, so it leads; the others stay in time order, 10m before
        // 5m.
        assertEquals("Chat 1m 30s x60;Play services 10m 0s x40;Mail 5m 0s x25;", rows(CHECKIN, R.id.menu_sort_grouped));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefs_advanced_mode", true).commit();
        // A fresh screen is back in time order rather than grouped, and uid 1000 appears labelled
        // by its uid.
        assertEquals("Play services 10m 0s x40;Mail 5m 0s x25;Chat 1m 30s x60;uid 1000 1m 0s x30;",
                rows(CHECKIN));
    }

    // the stats types from the menu: full wakelocks, wakeups, kernel wakelocks (no root, no kernel files)
    @Test
    public void statsTypes() throws Exception {
        assertEquals("Mail 2m 0s x3;", rows(CHECKIN, R.id.menu_full));
        // The wakeups row puts 57 in the time column and leaves the count empty, so the row string
        // ends in a space.
        assertEquals("Play services 57 ;", rows(CHECKIN, R.id.menu_wakeups));
        // 200000 ms of kernel time is 3m 20s; the count 150 comes straight from the line.
        assertEquals("alarm 3m 20s x150;", rows(CHECKIN, R.id.menu_kernel));
    }

    // no wakelocks show st_no_statistics; a malformed text ends in sorry_action_fail
    @Test
    public void emptyAndMalformedTexts() throws Exception {
        assertEquals("", rows(BT));
        assertEquals(main.getString(R.string.st_no_statistics), text(R.id.footerText));
        // The uid field x1 is not a number, so the load fails: the list stays empty and a toast
        // reports it.
        assertEquals("", rows("9,x1,l,wl,Sync,0,f,0,5,p,9,0\n"));
        assertEquals(main.getString(R.string.sorry_action_fail), ShadowToast.getTextOfLatestToast());
    }

    // starts the main screen on a check-in text, clicks the menu items, gives its rows
    String rows(String checkin, int... menu) throws Exception {
        TestPhone.checkin(checkin);
        // A new activity per call, so the load reads the text just written.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestPhone.waitForLoad();
        for (int id : menu) {
            shadowOf(main).clickMenuItem(id);
            // Every menu click starts another load; reading before it ends would give the previous
            // rows.
            TestPhone.waitForLoad();
        }
        return rows(main);
    }

    static String rows(MainActivity main) {
        ListView list = main.findViewById(R.id.listView);
        String rows = "";
        // A null adapter counts as no rows and yields an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows += text(row, R.id.txtLabel) + " " + text(row, R.id.txtTime) + " " + text(row, R.id.txtCount) + ";";
        }
        return rows;
    }

    String text(int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
