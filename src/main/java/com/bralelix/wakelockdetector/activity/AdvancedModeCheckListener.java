/*
 * Saves the advanced-mode checkbox state under "prefs_advanced_mode" whenever it changes, the key
 * SettingActivity reads to restore the box on creation.
 */
package com.bralelix.wakelockdetector.activity;

import android.widget.CompoundButton;

final class AdvancedModeCheckListener implements CompoundButton.OnCheckedChangeListener {

      final SettingActivity activity;

      AdvancedModeCheckListener(SettingActivity settingActivity) {
            activity = settingActivity;
      }

      public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            activity.prefs.putBoolean("prefs_advanced_mode", isChecked);
      }
}
