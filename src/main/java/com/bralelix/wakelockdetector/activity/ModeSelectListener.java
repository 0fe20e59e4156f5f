/*
 * Applies the access mode picked in the mode dialog. It maps the clicked button's id to an
 * AccessMode and saves that mode both in preferences and in the activity settings. It then closes
 * the dialog and reloads the statistics.
 */
package com.bralelix.wakelockdetector.activity;

import android.view.View;

import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.util.AccessMode;

/**
 * Action listener for mode select click
 */
final class ModeSelectListener implements View.OnClickListener {

    final MainActivity activity;

    ModeSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any view id not listed falls to default and keeps AUTO, so an unknown button selects
        // AUTO.
        AccessMode selectedMode = AccessMode.AUTO;

        switch (view.getId()) {
            case R.id.btnModeAuto:
                selectedMode = AccessMode.AUTO;
                break;
            case R.id.btnModeSystem:
                selectedMode = AccessMode.SYSTEM;
                break;
            case R.id.btnModeRoot:
                selectedMode = AccessMode.ROOT;
                break;
            case R.id.btnModeTCP:
                selectedMode = AccessMode.ADB_TCP;
                break;
            case R.id.btnModePrivilege:
                selectedMode = AccessMode.PRIVILEGE;
                break;
            default:
                break;
        }

        // The enum constant's name, for example ADB_TCP, is the saved string, so renaming a
        // constant changes what is stored under pref_wakelock_mode.
        activity.prefs.putString("pref_wakelock_mode",
                selectedMode.name());
        activity.settings.accessMode = selectedMode;

        // modeDialog may be null, so it is checked before dismiss() is called.
        if (activity.modeDialog != null) {
            activity.modeDialog.dismiss();
        }
        activity.refreshStats();
    }
}
