/*
 * Flips the given checkbox when its text label is tapped, so the label works as part of the
 * control.
 */
package com.bralelix.wakelockdetector.activity;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleListener implements View.OnClickListener {

      final SettingsWidgetActivity settingsWidgetActivity;
      final CheckBox checkBox;

      CheckBoxToggleListener(SettingsWidgetActivity settingsWidgetActivity, CheckBox checkBox) {
            this.settingsWidgetActivity = settingsWidgetActivity;
            this.checkBox = checkBox;
      }

      public final void onClick(View view) {
            // Setting the state fires the checkbox's change listener, which persists the new
            // value.
            checkBox.setChecked(!checkBox.isChecked());
      }
}
