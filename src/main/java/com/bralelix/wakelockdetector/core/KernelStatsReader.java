package com.bralelix.wakelockdetector.core;

import android.content.Context;

import com.bralelix.wakelockdetector.model.AppStats;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the kernel wakelocks from the kernel's own files, which need no root
 */
public final class KernelStatsReader {

    // the phone's files (settings: a run may point them at files of its own)
    public static String wakeupSourcesPath = "/sys/kernel/debug/wakeup_sources";
    public static String wakelocksPath = "/proc/wakelocks";

    public KernelStatsReader(Context context) {
    }

    public static boolean hasWakeupSources() {
        return new File(wakeupSourcesPath).exists();
    }

    // name, active_count, event_count, wakeup_count, expire_count, active_since, total_time (ms), ...
    public final List<AppStats> readWakeupSources() throws IOException {
        // total_time is the seventh column (index 6) and is already in milliseconds.
        return read(wakeupSourcesPath, 6, 1);
    }

    // "name", count, expire_count, wake_count, active_since, total_time (ns), ...
    public final List<AppStats> readWakelocks() throws IOException {
        // total_time is index 5 and in nanoseconds: 7000000000 / 1000000 gives 7000 ms.
        return read(wakelocksPath, 5, 1000000);
    }

    private static List<AppStats> read(String path, int timeColumn, long unitsPerMilli) throws IOException {
        List<AppStats> result = new ArrayList<AppStats>();
        if (!new File(path).canRead()) {
            return result; // no such file on this phone: the loader falls back to the check-in
        }
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            // The first line is the header and is never parsed, so an empty file gives an empty
            // list.
            String line = reader.readLine(); // the header
            while ((line = reader.readLine()) != null) {
                // Columns are tab separated, and a run of tabs counts as one separator.
                String[] values = line.split("\t+");
                // A line too short to reach the time column is skipped rather than failing the
                // read.
                if (values.length <= timeColumn) {
                    continue;
                }
                AppStats app = new AppStats();
                // The quotes are stripped because /proc/wakelocks quotes its names.
                app.label = values[0].trim().replace("\"", "");
                // A count that is not a number throws NumberFormatException out of the read; the
                // reader is still closed.
                app.count = Integer.parseInt(values[1].trim());
                app.totalTime = Long.parseLong(values[timeColumn].trim()) / unitsPerMilli;
                // a wakelock that never ran is left out
                if (app.count > 0) {
                    result.add(app);
                }
            }
        } finally {
            reader.close();
        }
        return result;
    }
}
