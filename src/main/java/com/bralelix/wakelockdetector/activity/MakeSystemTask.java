/*
 * Installs the app as a system app through RootChecker off the main thread, then reports the
 * outcome with a toast once the task has finished.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bralelix.wakelockdetector.core.CommandResult;
import com.bralelix.wakelockdetector.core.RootChecker;
import com.bralelix.wakelockdetector.noroot.R;

/**
 * AsyncTask for making system
 */
final class MakeSystemTask extends AsyncTask {

    final MakeSystemRunnable parent;
    final Context context;

    MakeSystemTask(MakeSystemRunnable parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        CommandResult result = RootChecker.installAsSystemApp(context);
        // A null return means success; on failure, the string form of the command result becomes
        // the message shown in onPostExecute.
        return result.isSuccess() ? null : result.toString();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String errorMessage = (String) result;
        super.onPostExecute(result);
        // Success shows the reboot message as a long toast, and a failure shows the error text as
        // a short one.
        if (errorMessage == null) {
            Toast.makeText(context, R.string.msg_now_reboot, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
