/*
 * Mutable wakelock record for one app or kernel source; buildStats fills it field by field and
 * adds each entry's count and time into count and totalTime.
 */
package com.bralelix.wakelockdetector.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public final class AppStats {
    public int type;
    
    public int uid;
    public String packageName;
    public String label;
    public Drawable icon;
    
    public int count;
    public long totalTime;
    public ArrayList<WakelockUsage> entries;
    public boolean highlighted;
    
}
