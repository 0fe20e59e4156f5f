/*
 * Reuses StatsAdapter's row building for kernel wakelock rows, then hides the icon and the action
 * buttons, because these rows have no app behind them to open or launch.
 */
package com.bralelix.wakelockdetector.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.model.AppStats;
import com.bralelix.wakelockdetector.noroot.R;

import java.util.HashMap;
import java.util.List;

/**
 * The kernel wakelock rows: a name, time, count and share, without an app behind them
 */
public final class ListAdapter extends StatsAdapter {

    public ListAdapter(MainActivity activity, List<AppStats> stats, HashMap<String, Integer> counts) {
        super(activity, stats, counts);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // The base class still tags the action buttons and sets their listeners; hiding them keeps
        // them from being pressed.
        row = super.getView(position, row, parent);
        row.findViewById(R.id.imgIcon).setVisibility(View.GONE);
        row.findViewById(R.id.rowActions).setVisibility(View.GONE);
        return row;
    }
}
