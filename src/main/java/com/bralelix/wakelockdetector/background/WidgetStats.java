/*
 * Gathers what both widgets show and decides whether they may show it. canShow passes when the
 * widget product is owned or the build is the unlocked flavor; otherwise it sets the widget's
 * touch to open the purchase screen and returns false. read builds settings from the preferences
 * the main screen stores, refreshes a reader from StatsReaderFactory, recalculates its totals,
 * keeps the apps that pass the filter and sorts them with DurationComparator.
 */
package com.bralelix.wakelockdetector.background;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bralelix.wakelockdetector.activity.PurchaseFeatureActivity;
import com.bralelix.wakelockdetector.b.PreferenceStore;
import com.bralelix.wakelockdetector.core.DeviceState;
import com.bralelix.wakelockdetector.core.DurationComparator;
import com.bralelix.wakelockdetector.core.RootMode;
import com.bralelix.wakelockdetector.core.StatsReader;
import com.bralelix.wakelockdetector.core.StatsReaderFactory;
import com.bralelix.wakelockdetector.core.StatsTotals;
import com.bralelix.wakelockdetector.model.AppStats;
import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.util.AppActions;
import com.bralelix.wakelockdetector.util.Constants;
import com.bralelix.wakelockdetector.util.FlavorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the widgets show: the apps' partial wakelocks, longest first, and the phone's totals
 */
final class WidgetStats {

    List<AppStats> stats;
    StatsTotals summary;

    // widgets are shown when purchased or in the unlocked flavor; else a touch opens the purchase screen
    static boolean canShow(Context context, PreferenceStore prefs, RemoteViews views) {
        // An empty preference never counts as owned.
        String inAppProducts = prefs.getString("in_app_products_widgets", "");
        if ((inAppProducts.length() > 0 && inAppProducts.equals(AppActions.getInAppProductsKey(prefs)))
                || Constants.DEFAULT_LEVEL == FlavorCode.UNLOCKED) {
            return true;
        }
        Intent intent = new Intent(context, PurchaseFeatureActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.layout_main, pendingIntent);
        return false;
    }

    static WidgetStats read(Context context, PreferenceStore prefs) {
        // Only three fields come from preferences; the access mode and stats type keep
        // DeviceState's defaults here.
        DeviceState settings = new DeviceState();
        settings.sinceType = prefs.getInt("pref_last_stats_since_type", RootMode.SINCE_CHARGED);
        settings.advancedMode = prefs.getBoolean("prefs_advanced_mode", false);
        settings.hasRootAccess = prefs.getBoolean("pref_has_root_access", false);

        StatsReader reader = StatsReaderFactory.create(context, settings);
        // The refresh must come before the totals and wakelock stats are read.
        reader.refreshStats();
        WidgetStats result = new WidgetStats();
        result.summary = reader.getTotals();
        // The widgets read the totals only after this recalculation.
        result.summary.recalculate();
        result.stats = new ArrayList<AppStats>();
        for (AppStats appStats : reader.getWakelockStats(context, 0).values()) {
            // Outside advanced mode, an app is kept only if its uid is above 2000 and its package
            // name is not blank: uid 1000 is dropped, and so is uid 10050 with a blank name.
            if (settings.advancedMode
                    || (appStats.uid > 2000 && appStats.packageName.trim().length() > 0)) {
                result.stats.add(appStats);
            }
        }
        Collections.sort(result.stats, new DurationComparator());
        return result;
    }
}
