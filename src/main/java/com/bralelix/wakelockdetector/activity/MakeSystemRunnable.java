/*
 * Runs after the user confirms making the app a system app. It refreshes the root state kept in
 * the main activity's settings. Then it either shows a toast explaining why nothing happens or
 * starts MakeSystemTask to do the work in the background.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.Context;
import android.widget.Toast;

import com.bralelix.wakelockdetector.core.RootChecker;
import com.bralelix.wakelockdetector.util.AppActions;

/**
 * Runnable for make system confirmed
 */
final class MakeSystemRunnable implements Runnable {

    final RootMakeSystemClickListener parent;

    MakeSystemRunnable(RootMakeSystemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Context context = parent.activity.getApplicationContext();
        // Called before hasRootAccess is read, so the check below sees whatever this call stores
        // in settings.
        AppActions.refreshRootState(parent.activity.settings);
        if (!parent.activity.settings.hasRootAccess) {
            Toast.makeText(context, "This action requires ROOT permission!", Toast.LENGTH_LONG)
                    .show();
        } else if (RootChecker.isSystemApp(context)) {
            Toast.makeText(context, "It is already a system app", Toast.LENGTH_LONG).show();
        } else {
            new MakeSystemTask(this, context).execute();
        }
    }
}
