/*
 * Handles the exit button by recording true under prefs_wld_exited in the main activity's
 * preferences and then finishing that activity.
 */
package com.bralelix.wakelockdetector.activity;

import android.view.View;

/**
 * Action listener for exit click
 */
final class ExitClickListener implements View.OnClickListener {
    final MainActivity activity;

    ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.prefs.putBoolean("prefs_wld_exited", true);
        activity.finish();
    }
}
