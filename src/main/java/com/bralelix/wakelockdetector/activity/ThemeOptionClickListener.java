/*
 * Saves the theme picked in the theme dialog, closes the dialog and reapplies the theme to the
 * setting activity.
 */
package com.bralelix.wakelockdetector.activity;

import android.view.View;

import com.bralelix.wakelockdetector.noroot.R;

final class ThemeOptionClickListener implements View.OnClickListener {

      final SettingActivity settingActivity;

      ThemeOptionClickListener(SettingActivity settingActivity) {
            this.settingActivity = settingActivity;
      }

      public final void onClick(View view) {
            int viewId = view.getId();

            // Dark stores 1 and Light stores 0. Any other id leaves the preference unchanged but
            // still closes the dialog and reapplies the theme.
            switch (viewId) {
                  case R.id.btnThemeDark:
                        settingActivity.prefs.putInt("prefs_current_theme",
                                1);
                        break;
                  case R.id.btnThemeLight:
                        settingActivity.prefs.putInt("prefs_current_theme",
                                0);
                        break;
                  default:
                        break;
            }

            // The null check covers a click that arrives before any theme dialog was built.
            if (settingActivity.themeDialog != null) {
                  settingActivity.themeDialog.dismiss();
            }

            settingActivity.applyTheme();
      }
}
