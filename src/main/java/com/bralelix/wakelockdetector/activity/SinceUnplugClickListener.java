/*
 * Lets a tap on the since-unplug row flip its checkbox.
 */
package com.bralelix.wakelockdetector.activity;

import android.view.View;

final class SinceUnplugClickListener implements View.OnClickListener {

      final SettingActivity activity;

      SinceUnplugClickListener(SettingActivity settingActivity) {
            activity = settingActivity;
      }

      public final void onClick(View view) {
            // The flip triggers SinceUnplugCheckListener, which saves the period and refreshes the
            // widgets.
            if (activity.sinceUnplugCheckBox.isChecked()) {
                  activity.sinceUnplugCheckBox.setChecked(false);
            } else {
                  activity.sinceUnplugCheckBox.setChecked(true);
            }
      }

}
