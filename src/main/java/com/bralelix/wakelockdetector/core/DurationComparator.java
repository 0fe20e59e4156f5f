/*
 * Orders apps by totalTime, largest first, for sorting the stats lists.
 */
package com.bralelix.wakelockdetector.core;

import com.bralelix.wakelockdetector.model.AppStats;

import java.util.Comparator;

/**
 * Sorts apps by time, longest first
 */
public final class DurationComparator implements Comparator<AppStats> {
    @Override
    public final int compare(AppStats a, AppStats b) {
        // Putting b before a reverses Long.compare, which gives the descending order.
        return Long.compare(b.totalTime, a.totalTime);
    }
}
