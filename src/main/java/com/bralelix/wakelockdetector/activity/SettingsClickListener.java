/*
 * Opens SettingActivity from the main activity with an explicit intent when the settings button is
 * tapped.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.Intent;
import android.view.View;

/**
 * Action listener for settings click
 */
final class SettingsClickListener implements View.OnClickListener {

    final MainActivity activity;

    SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }
}
