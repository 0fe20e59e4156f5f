/*
 * Saves the tapped refresh option as the widget update frequency, updates the activity's copy and
 * closes the dialog.
 */
package com.bralelix.wakelockdetector.activity;

import android.view.View;

final class RefreshOptionClickListener implements View.OnClickListener {

      final SettingsWidgetActivity settingsWidgetActivity;

      RefreshOptionClickListener(SettingsWidgetActivity settingsWidgetActivity) {
            this.settingsWidgetActivity = settingsWidgetActivity;
      }

      public final void onClick(View view) {
            // For example, the 20 option's tag gives 20, which is stored and then read back with
            // 30 as the default, so the field ends up equal to the saved value.
            int selection = Integer.valueOf(view.getTag().toString());
            settingsWidgetActivity.prefs.putInt("pref_widget_update_freq",
                    selection);
            settingsWidgetActivity.refreshFrequency = settingsWidgetActivity.prefs.getInt(
                    "pref_widget_update_freq", 30);
            settingsWidgetActivity.refreshDialog.cancel();
      }
}
