/*
 * Saves the widget refresh-on-touch checkbox under "pref_widget_update_ontouch", the key
 * SettingsWidgetActivity reads, with false as its default, to restore the box.
 */
package com.bralelix.wakelockdetector.activity;

import android.widget.CompoundButton;

final class TouchRefreshCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

      final SettingsWidgetActivity settingsWidgetActivity;

      TouchRefreshCheckListener(SettingsWidgetActivity settingsWidgetActivity) {
            this.settingsWidgetActivity = settingsWidgetActivity;
      }

      public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            settingsWidgetActivity.prefs.putBoolean("pref_widget_update_ontouch",
                    isChecked);
      }
}
