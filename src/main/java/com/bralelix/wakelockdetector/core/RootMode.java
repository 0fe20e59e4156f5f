package com.bralelix.wakelockdetector.core;

/**
 * The time the stats cover
 */
public final class RootMode {
    public static final int SINCE_CHARGED = 0;
    /**
     * The values are not consecutive, so compare against these constants and not by range.
     */
    public static final int SINCE_UNPLUG = 2;
}
