/*
 * Runs as a JUnit test but acts as a manual driver. It builds a test phone from system properties,
 * launches the intro the way the launch intent would, and follows it to the main screen. It then
 * picks the stats type and sort from the menu and prints the header, each row and the footer to
 * stdout. It makes no assertions, so problems show only as exceptions.
 */
package com.bralelix.wakelockdetector;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralelix.wakelockdetector.activity.IntroActivity;
import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.core.StatsReader;
import com.bralelix.wakelockdetector.noroot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import phone.AdbDaemon;

/**
 * Starts the app under Robolectric, its host here, as a phone and its launcher would, and prints
 * what the main screen shows: mvn -q test -Dtest=Launcher [-Dcheckin=FILE] [-Dstats=partial|full|wakeups|kernel]
 * [-Dsort=duration|name|grouped] [-Dmode=AUTO|SYSTEM|ROOT|ADB_TCP|PRIVILEGE] [-Drooted=true] [-Dadvanced=true]
 * [-Dwakeup_sources=FILE] [-Dwakelocks=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // the phone: a few installed apps, its battery stats, its kernel files, root where asked
        TestPhone.reset();
        TestPhone.install(10014, "com.google.android.gms", "Google Play services");
        TestPhone.install(10050, "com.example.mail", "Mail");
        TestPhone.install(10051, "com.example.chat", "Chat");
        // Without -Dcheckin, stubs/phone/batterystats.txt is read relative to the working
        // directory.
        TestPhone.checkin(read(System.getProperty("checkin", "stubs/phone/batterystats.txt")));
        if (System.getProperty("wakeup_sources") != null) {
            TestPhone.write("wakeup_sources", read(System.getProperty("wakeup_sources")));
        }
        if (System.getProperty("wakelocks") != null) {
            TestPhone.write("wakelocks", read(System.getProperty("wakelocks")));
        }
        // Boolean.getBoolean reads a system property and is true only when the property equals
        // "true", ignoring case.
        if (Boolean.getBoolean("rooted")) {
            TestPhone.root();
        }
        // the phone's adb daemon, on this machine's loopback
        AdbDaemon adbd = new AdbDaemon(0);
        // Points the ADB_TCP route at this daemon instead of port 5555.
        StatsReader.adbPort = adbd.getPort();
        // Writes straight into the default preferences file before any activity starts, so the
        // first load already uses this mode and advanced flag.
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0).edit()
                .putString("pref_wakelock_mode", System.getProperty("mode", "AUTO"))
                .putBoolean("prefs_advanced_mode", Boolean.getBoolean("advanced")).commit();

        // the launcher starts the intro, which hands on to the main screen
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
        // The intro hands off after a delay, so the started Intent is taken only once it is
        // finishing.
        TestPhone.waitFor(intro::isFinishing);
        Intent next = shadowOf(intro).getNextStartedActivity();
        // The main screen is built from the intent the intro started, as the system would build
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestPhone.waitForLoad();

        // the menu picks the stats type and the sort
        String stats = System.getProperty("stats", "partial");
        String sort = System.getProperty("sort", "duration");
        // Menu ids are looked up by name, for example stats=kernel resolves menu_kernel; an
        // unknown name gives id 0.
        shadowOf(main).clickMenuItem(main.getResources().getIdentifier("menu_" + stats, "id", main.getPackageName()));
        TestPhone.waitForLoad();
        shadowOf(main).clickMenuItem(main.getResources().getIdentifier("menu_sort_" + sort, "id", main.getPackageName()));
        TestPhone.waitForLoad();
        ListView list = main.findViewById(R.id.listView);

        System.out.println("== " + text(main, R.id.statsSinceView) + " | " + text(main, R.id.awakeStateView));
        // When no adapter is set, no rows are printed.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row view is built by the adapter with no recycled view.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(text(row, R.id.txtLabel) + "\t" + text(row, R.id.txtTime) + "\t" + text(row, R.id.txtCount));
        }
        System.out.println("== " + text(main, R.id.footerText)
                + (main.findViewById(R.id.moreLayout).getVisibility() == View.VISIBLE ? " [no-root workaround shown]" : ""));
        adbd.close();
    }

    private static String read(String file) throws Exception {
        // Reads the whole file as UTF-8.
        return new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
    }

    private static String text(Object parent, int id) {
        // Accepts a row View or the activity; any other type fails the cast.
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((MainActivity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
