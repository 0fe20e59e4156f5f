/*
 * Loads per-app wakelock stats on a background thread and hands them, sorted, to a LoadCallback
 * together with their totals. setSettings must be called before execute, because loadStats reads
 * the DeviceState for stats type, root access, advanced mode and sort order. In some cases it
 * first reads kernel stats through KernelStatsReader: stats type 11, KitKat or later, the no-root
 * flavor, and no root detected or granted. Otherwise it asks a StatsReader from
 * StatsReaderFactory, marks entries that grew since the previous list, filters them, tags them
 * with running pids, and finally sorts. Any failure yields null in the callback.
 */
package com.bralelix.wakelockdetector.background;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.activity.SortType;
import com.bralelix.wakelockdetector.core.DeviceState;
import com.bralelix.wakelockdetector.core.DurationComparator;
import com.bralelix.wakelockdetector.core.EntryComparator;
import com.bralelix.wakelockdetector.core.KernelStatsReader;
import com.bralelix.wakelockdetector.core.NameComparator;
import com.bralelix.wakelockdetector.core.RootChecker;
import com.bralelix.wakelockdetector.core.StatsReader;
import com.bralelix.wakelockdetector.core.StatsReaderFactory;
import com.bralelix.wakelockdetector.core.StatsTotals;
import com.bralelix.wakelockdetector.model.AppStats;
import com.bralelix.wakelockdetector.util.Constants;
import com.bralelix.wakelockdetector.util.FlavorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads wakelock stats in a background task
 */
public final class WakelockLoader extends AsyncTask {

    /**
     * The result being built; it stays null until some source produces entries.
     */
    private List<AppStats> stats;
    /**
     * The list from the previous load, used only to decide highlighting; it may be null.
     */
    private List<AppStats> previousStats;
    private DeviceState settings;
    private Context context;
    private StatsReader reader;
    private LoadCallback callback;
    /**
     * Totals passed to the callback alongside the list; they stay null if neither path supplied
     * them.
     */
    private StatsTotals summary;

    public WakelockLoader(Context context, LoadCallback callback, List<AppStats> oldStats) {
        this.context = context;
        this.callback = callback;
        previousStats = oldStats;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadStats();
    }

    @Override
    protected final void onPostExecute(Object result) {
        List<AppStats> stats = (List<AppStats>) result;
        // result is null when nothing could be loaded or loading failed, and the callback receives
        // it unchanged.
        callback.onStatsLoaded(stats, summary);
    }

    /**
     * Loads stats based on settings, stats type and sort type
     *
     * @return the sorted stats, or null if none could be loaded
     */
    private List<AppStats> loadStats() {

        try {

            reader = null;
            boolean settingOk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

            // The KernelStatsReader path needs all of: stats type 11, KitKat or later, no root
            // detected or granted, and the no-root build level.
            if (settings.statsType == 11 &&
                    settingOk && !RootChecker.isRooted(context) &&
                    !settings.hasRootAccess && Constants.DEFAULT_LEVEL == FlavorCode.NO_ROOT) {
                stats = null;
                System.out.println("getting kernel from files");
                KernelStatsReader reader = new KernelStatsReader(
                        context);
                // Prefers wakeup sources when KernelStatsReader reports them available; otherwise
                // it reads wakelocks.
                if (KernelStatsReader.hasWakeupSources()) {
                    stats = reader.readWakeupSources();
                } else {
                    stats = reader.readWakelocks();
                }
                // An empty result is treated like no result, so the reader path below still gets a
                // chance.
                if (stats != null && stats.size() == 0)
                    stats = null;
                if (stats != null) {
                    // This path comes with zeroed totals. The reader field stays null here,
                    // because the local reader above shadows it, so getTotals below is not called
                    // and these zeros are kept.
                    summary = new StatsTotals();
                    summary.sinceBoot = 0L;
                    summary.sinceUnplugged = 0L;
                    summary.sinceCharged = 0L;
                }
            }
            if (stats == null) {
                // get a stats reader with the mode and root access param
                reader = StatsReaderFactory
                        .create(
                                context,
                                settings

                        );

                // If no reader exists for these settings, the load ends with null.
                if (reader == null)
                    return null;

                // Kernel stats from the reader come back directly as a list, so highlighting,
                // filtering and pid tagging are skipped for them.
                if (settings.statsType == 11) {
                    reader.refreshKernelStats();
                    System.out.println("getting kernel from reflection or dumpsys");
                    stats = reader
                            .getKernelWakelocks(context
                            );
                } else {
                    // get stats from the reader
                    reader.refreshStats();
                    Map<Integer, AppStats> statsByUid = null;
                    // Type 10 asks for wakeup stats; types 1 and 0 ask for wakelock stats, passing
                    // the type on.
                    if (settings.statsType == 10) {
                        statsByUid = reader.getWakeupStats(context);
                    } else if (settings.statsType == 1) {
                        statsByUid = reader.getWakelockStats(context,
                                1);
                    } else if (settings.statsType == 0) {
                        statsByUid = reader.getWakelockStats(context,
                                0);
                    }

                    // highlight the entries whose time grew by at least a second
                    // since the previous load
                    if (previousStats != null && statsByUid != null) {
                        for (int i = 0; i < previousStats.size(); i++) {
                            int uid = previousStats.get(i).uid;
                            if (statsByUid.containsKey(uid)) {
                                long newValue = statsByUid.get(uid).totalTime;
                                long oldValue = previousStats.get(i).totalTime;
                                // Example: an entry at 5,000 ms before and 6,200 ms now differs by
                                // 1,200 and is highlighted; at 5,800 ms now it differs by 800 and
                                // is cleared. Entries absent from the previous list keep whatever
                                // flag they already had.
                                if (newValue - oldValue >= 1000) {
                                    statsByUid.get(uid).highlighted = true;
                                } else {
                                    statsByUid.get(uid).highlighted = false;
                                }
                            }
                        }
                    }

                    // convert to an arrayList
                    stats = new ArrayList<AppStats>();
                    Iterator<AppStats> i = statsByUid.values()
                            .iterator();
                    while (i.hasNext()) {
                        AppStats appStats = i.next();
                        // Advanced mode keeps every entry. Otherwise only uids above 2000 with a
                        // non-blank package name remain, so uid 1000 is dropped.
                        if (settings.advancedMode) {
                            stats.add(appStats);
                        } else {
                            if (appStats.uid > 2000
                                    && appStats.packageName.trim().length() > 0) {
                                stats.add(appStats);
                            }
                        }
                    }


                    ActivityManager manager = (ActivityManager) context
                            .getSystemService(Context.ACTIVITY_SERVICE);
                    // get running processes
                    List<ActivityManager.RunningAppProcessInfo> processes = manager
                            .getRunningAppProcesses();
                    Map<String, Integer> pids = new HashMap<String, Integer>();
                    for (int i1 = 0; i1 < processes.size(); i1++) {
                        // Maps process name to pid; a later process with the same name overwrites
                        // an earlier one.
                        pids.put(processes.get(i1).processName,
                                processes.get(i1).pid);
                    }
                    // store the pid of each entry's running process, 0 if it is not running
                    for (int i1 = 0; i1 < stats
                            .size(); i1++) {
                        String packageName = stats
                                .get(i1).packageName;
                        // Matching needs the package name to equal a process name exactly, so a
                        // package running only under a process such as name:suffix is tagged 0.
                        stats.get(i1).type = 0;
                        if (pids.containsKey(packageName)) {
                            stats.get(i1).type = pids
                                    .get(packageName);
                        }
                    }

                }
            }

            // Only the reader path fills totals here; totals already set on the KernelStatsReader
            // path are left as they are.
            if (reader != null && summary == null)
                summary = reader.getTotals();

        } catch (Exception e) {
            // Any exception is added to MainActivity's message log and turns the result into null.
            MainActivity.logMessage(e.getMessage());
            e.printStackTrace();
            return null;
        }

        if (stats == null) {
            return null;
        }

        // sort according to the chosen sort type
        NameComparator nameComparator = new NameComparator();
        DurationComparator durationComparator = new DurationComparator();
        EntryComparator entryComparator = new EntryComparator();
        // A sort type other than NAME, GROUPED or DURATION leaves the list in the order it was
        // built above.
        if (settings.sortType == SortType.NAME) {
            Collections.sort(stats, nameComparator);
        } else if (settings.sortType == SortType.GROUPED) {
            // entries with a running process first, the rest after
            ArrayList<AppStats> appStats = new ArrayList<AppStats>();
            ArrayList<AppStats> systemStats = new ArrayList<AppStats>();
            for (AppStats stat : stats) {
                // An entry counts as running when its pid tag is positive. Each group is sorted by
                // duration, and the running group comes first.
                if (stat.type > 0) {
                    appStats.add(stat);
                } else {
                    systemStats.add(stat);
                }
            }
            Collections.sort(appStats, durationComparator);
            Collections.sort(systemStats, durationComparator);

            stats = new ArrayList<AppStats>();
            stats.addAll(appStats);
            stats.addAll(systemStats);
        } else if (settings.sortType == SortType.DURATION) {
            Collections.sort(stats, durationComparator);
        }
        // Each entry's own sub-entries are sorted too; entries without any are skipped.
        for (int i2 = 0; i2 < stats.size(); i2++) {
            if (stats.get(i2).entries != null) {
                Collections.sort(stats.get(i2).entries, entryComparator);
            }
        }

        return stats;
    }

    /**
     * Sets the settings
     *
     * @param settings
     */
    public final void setSettings(DeviceState settings) {
        this.settings = settings;
    }
}
