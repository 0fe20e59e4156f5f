package com.bralelix.wakelockdetector.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Names, labels and icons of the apps behind the stats
 */
public final class PackageLookup {

    // the first package of a uid and its label; a uid without a package keeps its system name
    public static PackageLabel getPackageLabel(Context context, int uid) {
        PackageManager pm = context.getPackageManager();
        String[] packages = pm.getPackagesForUid(uid);
        if (packages == null || packages.length == 0) {
            String name = pm.getNameForUid(uid);
            // The empty package name tells getIcon there is no icon to fetch.
            return new PackageLabel("", name != null ? name : "uid " + uid);
        }
        // Only the first package of a shared uid is used; its package name stands in if the label
        // lookup fails.
        String label = packages[0];
        try {
            label = pm.getApplicationLabel(pm.getApplicationInfo(packages[0], 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // keep the package name
        }
        return new PackageLabel(packages[0], label);
    }

    public static Drawable getIcon(Context context, String packageName) {
        try {
            // An empty name gives null without asking the PackageManager; a null name throws.
            return packageName.length() == 0 ? null
                    : context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // a duration as "1h 2m 3s"
    public static String formatTime(long millis) {
        // Only whole seconds count: 3725999 ms is 3725 s, shown as "1h 2m 5s"; under a minute it
        // is just "59s".
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format("%dh %dm %ds", seconds / 3600, seconds / 60 % 60, seconds % 60);
        } else if (seconds >= 60) {
            return String.format("%dm %ds", seconds / 60, seconds % 60);
        }
        return seconds + "s";
    }
}
