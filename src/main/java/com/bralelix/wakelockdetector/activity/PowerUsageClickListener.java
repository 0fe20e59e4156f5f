/*
 * Opens the system power usage summary screen when the view is tapped.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.Intent;
import android.view.View;

/**
 * Action listener for power usage click
 */
final class PowerUsageClickListener implements View.OnClickListener {

    final MainActivity activity;

    PowerUsageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent powerIntent =
                new Intent("android.intent.action.POWER_USAGE_SUMMARY");
        // The intent starts only if some activity resolves it; otherwise the click does nothing
        // instead of throwing ActivityNotFoundException.
        if (activity.getPackageManager().resolveActivity(powerIntent, 0) != null) {
            activity.startActivity(powerIntent);
        }
    }
}
