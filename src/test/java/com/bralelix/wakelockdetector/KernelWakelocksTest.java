/*
 * Exercises the kernel-wakelock path of WakelockLoader (statsType 11) against files written into
 * the test phone. It covers wakeup_sources with times already in ms, the wakelocks file with
 * quoted names and times in ns, an empty file, and a rooted phone whose check-in kwl lines take
 * precedence. The load helper runs the loader directly and flattens its first result into "label
 * count time;" entries for comparison.
 */
package com.bralelix.wakelockdetector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.activity.SortType;
import com.bralelix.wakelockdetector.background.WakelockLoader;
import com.bralelix.wakelockdetector.core.DeviceState;
import com.bralelix.wakelockdetector.model.AppStats;
import com.bralelix.wakelockdetector.noroot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KernelWakelocksTest {

    @Before
    public void setUp() throws Exception {
        TestPhone.reset();
    }

    // the job: kernel wakelocks without root, from wakeup_sources (ms), else from /proc/wakelocks (ns, quoted names)
    @Test
    public void kernelWakelocksFromFiles() throws Exception {
        TestPhone.write("wakeup_sources", "name\tactive_count\tevent_count\twakeup_count\texpire_count\t"
                + "active_since\ttotal_time\tmax_time\tlast_change\tprevent_suspend_time\n"
                + "PowerManagerService\t12\t12\t0\t0\t0\t90000\t5000\t100\t0\n"
                + "idle\t0\t0\t0\t0\t0\t0\t0\t0\t0\n"
                + "alarm\t30\t30\t2\t0\t0\t4000\t200\t100\t0\n");
        // The idle row has count 0 and is left out; times come from column 6 (4000 and 90000), and
        // NAME puts alarm before PowerManagerService.
        assertEquals("alarm 30 4000;PowerManagerService 12 90000;", load(SortType.NAME));
        // With wakeup_sources gone, the second load reads the wakelocks file.
        new File(TestPhone.DIR, "wakeup_sources").delete();
        TestPhone.write("wakelocks", "name\tcount\texpire_count\twake_count\tactive_since\ttotal_time\t"
                + "sleep_time\tmax_time\tlast_change\n"
                + "\"radio\"\t5\t0\t0\t0\t2000000000\t0\t0\t0\n"
                + "\"unused\"\t0\t0\t0\t0\t0\t0\t0\t0\n"
                + "\"PowerManagerService\"\t9\t0\t0\t0\t7000000000\t0\t0\t0\n");
        // Column 5 is divided by 1,000,000, so 7000000000 becomes 7000 and 2000000000 becomes
        // 2000. The quotes are stripped, unused (count 0) is dropped, and DURATION puts 7000
        // first.
        assertEquals("PowerManagerService 9 7000;radio 5 2000;", load(SortType.DURATION));
    }

    // an empty kernel file, with no check-in to fall back to, shows st_no_statistics
    @Test
    public void emptyFileShowsNoStatistics() throws Exception {
        // An empty file has no header and no rows, so nothing is read from it.
        TestPhone.write("wakeup_sources", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestPhone.waitForLoad();
        shadowOf(main).clickMenuItem(R.id.menu_kernel);
        TestPhone.waitForLoad();
        assertEquals("", MainScreenTest.rows(main));
        assertEquals(main.getString(R.string.st_no_statistics), MainScreenTest.text(main.getWindow().getDecorView(), R.id.footerText));
    }

    // on a rooted phone the check-in's kwl lines stay the way, the kernel files aside
    @Test
    public void rootedPhoneReadsCheckin() throws Exception {
        TestPhone.root();
        TestPhone.checkin("9,0,l,kwl,alarm,200000,150\n");
        // This file would give a radio row with time 2000, so getting alarm shows that the kernel
        // files were not used.
        TestPhone.write("wakeup_sources", "name\n" + "radio\t5\t0\t0\t0\t0\t2000\n");
        // The kwl line carries the time 200000 before the count 150, and the row prints count
        // first.
        assertEquals("alarm 150 200000;", load(SortType.DURATION));
    }

    // runs the loader for kernel wakelocks, gives "label count time" of each
    static String load(SortType sort) throws Exception {
        List<List<AppStats>> result = new ArrayList<List<AppStats>>();
        DeviceState settings = new DeviceState();
        settings.statsType = 11;
        settings.sortType = sort;
        WakelockLoader loader = new WakelockLoader(RuntimeEnvironment.getApplication(),
                (stats, totals) -> result.add(stats), null);
        loader.setSettings(settings);
        loader.execute();
        // execute works in the background, so the test polls until the callback has added a
        // result.
        TestPhone.waitFor(() -> !result.isEmpty());
        String rows = "";
        for (AppStats app : result.get(0)) {
            rows += app.label + " " + app.count + " " + app.totalTime + ";";
        }
        return rows;
    }
}
