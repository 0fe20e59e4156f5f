/*
 * Holds the result collections of one check-in parse: full wakelocks, partial wakelocks and wakeup
 * stats keyed by uid, plus kernel wakelocks in a plain list. The getters return the live
 * collections themselves, so whoever fills them writes straight into this object.
 */
package com.bralelix.wakelockdetector.core;

import com.bralelix.wakelockdetector.model.AppStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stats of one check-in, by uid
 */
public final class WakelockStats {
    private final Map<Integer, AppStats> wakelocks = new HashMap<Integer, AppStats>();
    private final Map<Integer, AppStats> partialWakelocks = new HashMap<Integer, AppStats>();
    private final Map<Integer, AppStats> apkStats = new HashMap<Integer, AppStats>();
    /**
     * A list rather than a map, since kernel wakelocks are not keyed by uid.
     */
    private final List<AppStats> kernelWakelocks = new ArrayList<AppStats>();

    // full wakelocks
    public final Map<Integer, AppStats> getWakelocks() {
        return wakelocks;
    }

    public final Map<Integer, AppStats> getPartialWakelocks() {
        return partialWakelocks;
    }

    // wakeups
    public final Map<Integer, AppStats> getApkStats() {
        return apkStats;
    }

    public final List<AppStats> getKernelWakelocks() {
        return kernelWakelocks;
    }
}
