/*
 * Lets a tap anywhere on the advanced-mode row flip its checkbox.
 */
package com.bralelix.wakelockdetector.activity;

import android.view.View;

final class AdvancedModeClickListener implements View.OnClickListener {

      final SettingActivity activity;

      AdvancedModeClickListener(SettingActivity settingActivity) {
            activity = settingActivity;
      }

      public final void onClick(View view) {
            // Changing the checked state fires the checkbox's own AdvancedModeCheckListener, which
            // is what saves the preference; this class writes nothing itself.
            if (activity.advancedModeCheckBox.isChecked()) {
                  activity.advancedModeCheckBox.setChecked(false);
            } else {
                  activity.advancedModeCheckBox.setChecked(true);
            }
      }

}
