package com.bralelix.wakelockdetector.core;

import com.bralelix.wakelockdetector.activity.SortType;
import com.bralelix.wakelockdetector.util.AccessMode;

/**
 * The settings a stats load runs with
 */
public final class DeviceState {
    /**
     * AUTO makes StatsReaderFactory probe root, and store what it found, each time a reader is
     * made.
     */
    public AccessMode accessMode = AccessMode.AUTO;
    /**
     * Holds one of the RootMode constants.
     */
    public int sinceType = RootMode.SINCE_CHARGED;
    public boolean hasRootAccess;
    public boolean advancedMode;
    // 0 partial and 1 full wakelocks, 10 wakeups, 11 kernel wakelocks
    public int statsType;
    public SortType sortType = SortType.DURATION;
}
