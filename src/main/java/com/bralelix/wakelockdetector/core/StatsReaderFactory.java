package com.bralelix.wakelockdetector.core;

import android.content.Context;

import com.bralelix.wakelockdetector.b.PreferenceStore;
import com.bralelix.wakelockdetector.util.AccessMode;
import com.bralelix.wakelockdetector.util.AppActions;

/**
 * Picks the way the stats are read from the access mode
 */
public final class StatsReaderFactory {

    public static StatsReader create(Context context, DeviceState settings) {
        AccessMode way = settings.accessMode;
        // Only AUTO is resolved; StatsReader treats every mode other than ROOT and ADB_TCP as
        // running dumpsys directly.
        if (way == AccessMode.AUTO) {
            // the root shell where it is granted, else the direct way
            AppActions.refreshRootState(settings);
            // Stored so that later readers of pref_has_root_access see what AUTO found.
            new PreferenceStore(context).putBoolean("pref_has_root_access", settings.hasRootAccess);
            way = settings.hasRootAccess ? AccessMode.ROOT : AccessMode.SYSTEM;
        }
        return new StatsReader(context, settings, way);
    }
}
