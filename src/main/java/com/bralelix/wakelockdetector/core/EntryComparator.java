package com.bralelix.wakelockdetector.core;

import com.bralelix.wakelockdetector.model.WakelockUsage;

import java.util.Comparator;

/**
 * Sorts a row's wakelock entries by time, longest first
 */
public final class EntryComparator implements Comparator<WakelockUsage> {
    @Override
    public final int compare(WakelockUsage a, WakelockUsage b) {
        // The arguments are swapped so larger times come first, and Long.compare cannot overflow
        // the way subtraction can.
        return Long.compare(b.time, a.time);
    }
}
