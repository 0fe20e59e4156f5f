/*
 * Applies a finished statistics load to the main activity. With a non-null list it copies the
 * totals into the activity and picks one of two adapters by statsType, then fills it. It also
 * updates the empty-state footer and the summary views. A null list shows a failure message
 * instead. In both cases progress is dismissed, the list is stored and afterStatsLoaded is called.
 */
package com.bralelix.wakelockdetector.activity;

import android.view.View;

import com.bralelix.wakelockdetector.adapter.ListAdapter;
import com.bralelix.wakelockdetector.adapter.StatsAdapter;
import com.bralelix.wakelockdetector.background.LoadCallback;
import com.bralelix.wakelockdetector.core.PackageLookup;
import com.bralelix.wakelockdetector.core.StatsTotals;
import com.bralelix.wakelockdetector.model.AppStats;
import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.util.Constants;
import com.bralelix.wakelockdetector.util.FlavorCode;

import java.util.List;

/**
 * Listener for load callback's result
 */
final class ResultListener implements LoadCallback {
    final MainActivity activity;

    ResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatsLoaded(List<AppStats> statistics, StatsTotals totals) {
        // Reset at the start of each load; only an empty list with stats available reverses this
        // further down.
        activity.moreLayout.setVisibility(View.GONE);
        activity.footerText.setVisibility(View.VISIBLE);

        if (statistics != null) {
            // Copied field by field into the activity's own totals object instead of replacing it,
            // and recalculate() is called before awakePercent is read below.
            activity.statsTotals.sinceMillis = totals.sinceMillis;
            activity.statsTotals.batteryMillis = totals.batteryMillis;
            activity.statsTotals.totalMillis = totals.totalMillis;
            activity.statsTotals.recalculate();

            // statsType 11 uses ListAdapter with kernelWakelockCounts, and any other value uses
            // StatsAdapter with wakelockCounts. The unused adapter field is set to null, so
            // switching types builds a fresh adapter next time.
            if (activity.settings.statsType == 11) {
                activity.adapter = null;
                // Each adapter is created and attached only once; later loads of the same type
                // only call setData on it.
                if (activity.listAdapter == null) {
                    activity.listAdapter = new ListAdapter(activity,
                            statistics, activity.kernelWakelockCounts);

                    activity.listView.setAdapter(activity.listAdapter, R.id.frameTop, R.id.expandable);
                }
                activity.listAdapter.setData(statistics,
                        activity.kernelWakelockCounts, activity.statsTotals);

            } else {
                activity.listAdapter = null;
                if (activity.adapter == null) {
                    activity.adapter = new StatsAdapter(activity,
                            statistics, activity.wakelockCounts);

                    activity.listView.setAdapter(activity.adapter, R.id.frameTop, R.id.expandable);
                }

                activity.adapter.setData(statistics,
                        activity.wakelockCounts, activity.statsTotals);
                // statsType 10 turns the wakelock view on, and any other value that is not 11
                // turns it off.
                activity.adapter.setWakelockView(activity.settings.statsType == 10);
            }

            if (statistics.size() == 0) {
                // An empty list with hasStats shows the more-layout in place of the footer, and
                // the rooters section is shown unless the build level is NO_ROOT. With no stats at
                // all, the footer shows the no-statistics text.
                if (totals.hasStats) {
                    activity.moreLayout.setVisibility(View.VISIBLE);
                    activity.rootersLayout.setVisibility(Constants.DEFAULT_LEVEL == FlavorCode.NO_ROOT ? View.GONE : View.VISIBLE);
                    activity.footerText.setVisibility(View.GONE);

                } else {
                    activity.footerText.setText(R.string.st_no_statistics);
                }
            } else {
                activity.footerText.setText("");
            }

            // statsSinceLabel is a format pattern filled with the formatted sinceMillis.
            activity.statsSinceView.setText(String.format(activity.statsSinceLabel,
                    PackageLookup.formatTime(activity.statsTotals.sinceMillis)));
            // The int cast truncates awakePercent, so 37.9 shows as 37% and also sets the bar to
            // 37.
            activity.awakeStateView.setText(activity.getResources().getString(R.string
                    .total_stats_awake) + " " + (int) activity.statsTotals.awakePercent + "%");
            activity.totalProgressBar.setProgress((int) activity.statsTotals.awakePercent);

            activity.statsLayout.setVisibility(View.VISIBLE);
        } else {
            activity.showMessage(R.string.sorry_action_fail);
        }
        activity.dismissProgress();
        // Stored even when the list is null, so wakelockItems is null after a failed load.
        activity.wakelockItems = statistics;
        activity.afterStatsLoaded();
    }
}
