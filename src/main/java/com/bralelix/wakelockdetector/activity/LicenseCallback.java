/*
 * Receives the outcome of a license check for the main activity and only logs it under the WLD
 * tag: allowed, not allowed with a reason code, or an error code.
 */
package com.bralelix.wakelockdetector.activity;

import android.util.Log;

import com.google.android.a.a.m;

/**
 * Callback for the license check
 */
final class LicenseCallback implements m {
    final MainActivity activity;

    private LicenseCallback(MainActivity activity) {
        this.activity = activity;
    }

    LicenseCallback(MainActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void a() {
        // The allow line is logged only while the activity is not finishing.
        if (!activity.isFinishing()) {
            Log.d("WLD", "ALLOW");
        }
    }

    @Override
    public final void a(int policyReason) {
        Log.d("WLD", "DONT ALLOW, reason:" + policyReason);
        if (activity.isFinishing()) {}
    }

    @Override
    public final void b(int errorCode) {
        Log.d("WLD", "Error:" + errorCode);
    }
}
