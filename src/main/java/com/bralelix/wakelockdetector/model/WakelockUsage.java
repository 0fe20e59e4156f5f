/*
 * Holds one wakelock tag with the time and count read from a single stats line.
 */
package com.bralelix.wakelockdetector.model;

public final class WakelockUsage {
    public String tag;
    public long time;
    public int count;
    
    public WakelockUsage(String tag, long time, int count) {
        this.tag = tag;
        this.time = time;
        this.count = count;
    }
}
