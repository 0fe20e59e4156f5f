/*
 * Makes the app a system app only after the user confirms through AppActions.confirm; the
 * confirmed action is a MakeSystemRunnable tied to this listener.
 */
package com.bralelix.wakelockdetector.activity;

import android.view.View;

import com.bralelix.wakelockdetector.util.AppActions;

/**
 * Action listener for make system click
 */
final class RootMakeSystemClickListener implements View.OnClickListener {
    final MainActivity activity;

    RootMakeSystemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppActions.confirm(activity, new MakeSystemRunnable(this));
    }
}
