/*
 * Orders apps alphabetically by label, ignoring case.
 */
package com.bralelix.wakelockdetector.core;

import com.bralelix.wakelockdetector.model.AppStats;

import java.util.Comparator;

/**
 * Sorts apps by label
 */
public final class NameComparator implements Comparator<AppStats> {
    @Override
    public final int compare(AppStats a, AppStats b) {
        // Both labels must be non-null, and labels that differ only in case compare equal.
        return a.label.compareToIgnoreCase(b.label);
    }
}
