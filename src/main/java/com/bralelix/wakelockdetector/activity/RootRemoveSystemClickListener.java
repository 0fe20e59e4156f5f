/*
 * Removes the app from the system apps only after the user confirms through AppActions.confirm;
 * the confirmed action is a RemoveSystemRunnable tied to this listener.
 */
package com.bralelix.wakelockdetector.activity;

import android.view.View;

import com.bralelix.wakelockdetector.util.AppActions;

/**
 * Action listener for remove system click
 */
final class RootRemoveSystemClickListener implements View.OnClickListener {

    final MainActivity activity;

    RootRemoveSystemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppActions.confirm(activity, new RemoveSystemRunnable(this));
    }
}
