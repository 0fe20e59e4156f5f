package com.bralelix.wakelockdetector.core;

/**
 * The phone's totals from the check-in "bt" and "m" lines
 */
public final class StatsTotals {
    public long batteryRealtime;
    public long batteryUptime;
    public long screenOnTime;

    // the kernel's own files count since boot
    public long sinceBoot;
    public long sinceUnplugged;
    public long sinceCharged;

    // the time the stats cover, the time on battery, and the time awake
    public long sinceMillis;
    public long batteryMillis;
    public long totalMillis;
    public float awakePercent;

    // the phone answered but held its statistics back: the no-root workaround applies
    public boolean hasStats;

    public final void recalculate() {
        // Without a positive battery realtime the derived fields keep their earlier values.
        if (batteryRealtime > 0) {
            sinceMillis = batteryRealtime;
            batteryMillis = batteryRealtime;
            totalMillis = batteryUptime;
        }
        // Uptime over realtime: 1800000 ms awake out of 3600000 ms gives 50.0, and no battery time
        // gives 0 rather than a division by zero.
        awakePercent = batteryMillis > 0 ? totalMillis * 100f / batteryMillis : 0;
    }
}
