/*
 * Dispatches the settings screen's menu buttons by view id. The FAQ and more-features buttons open
 * activities, rate hands this package's name to the market helper, and the theme and about buttons
 * build dialogs on the spot. Both dialogs take their background from the setting activity. The
 * theme dialog is stored on it so the theme listener can dismiss it later.
 */
package com.bralelix.wakelockdetector.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralelix.wakelockdetector.util.AppActions;
import com.bralelix.wakelockdetector.noroot.R;

final class SettingMenuClickListener implements View.OnClickListener {

      final SettingActivity settingActivity;

      SettingMenuClickListener(SettingActivity settingActivity) {
            this.settingActivity = settingActivity;
      }

      public final void onClick(View view) {
            // Any other view id falls to the default branch and does nothing.
            switch (view.getId()) {
                  case R.id.faqButton:
                        Intent faqIntent = new Intent(settingActivity,
                                FaqActivity.class);
                        settingActivity.startActivity(faqIntent);
                        break;
                  case R.id.selectThemeButton:
                        // Each tap builds a new dialog and overwrites the activity's field, and
                        // ThemeOptionClickListener dismisses that field after a choice.
                        settingActivity.themeDialog = new Dialog(settingActivity);
                        settingActivity.themeDialog.setTitle(settingActivity.getResources().getString(
                                R.string.st_change_theme));
                        View dialogView = LayoutInflater.from(
                                settingActivity.getApplicationContext()).inflate(
                                R.layout.select_theme, null);
                        dialogView.setBackgroundColor(settingActivity.backgroundColor);
                        settingActivity.themeDialog.setContentView(dialogView);

                        Button btnThemeDark = (Button) settingActivity.themeDialog.findViewById(R.id.btnThemeDark);
                        btnThemeDark.setOnClickListener(settingActivity.themeClickListener);
                        // Any non-zero theme mode gives white text and zero gives black; both
                        // buttons share the same colour.
                        int textColor = settingActivity.themeMode != 0 ? Color.WHITE : Color.BLACK;
                        btnThemeDark.setTextColor(textColor);

                        Button btnThemeLight = (Button) settingActivity.themeDialog.findViewById(R.id.btnThemeLight);
                        btnThemeLight.setTextColor(textColor);
                        btnThemeLight.setOnClickListener(settingActivity.themeClickListener);

                        // Highlights the saved theme: 0 or a missing key selects Light and any
                        // other value selects Dark, matching the 0 and 1 that
                        // ThemeOptionClickListener writes.
                        int themeValue = settingActivity.prefs.getInt(
                                "prefs_current_theme", 0);
                        switch (themeValue) {
                              case 0:
                                    btnThemeLight.setSelected(true);
                                    break;
                              default:
                                    btnThemeDark.setSelected(true);
                                    break;
                        }

                        settingActivity.themeDialog.setCancelable(true);
                        settingActivity.themeDialog.show();
                        break;
                  case R.id.moreFeatureButton:
                        Intent moreIntent = new Intent(settingActivity,
                                PurchaseFeatureActivity.class);
                        settingActivity.startActivity(moreIntent);
                        break;
                  case R.id.rateButton:
                        // Uses the application context's package name, the same package whose
                        // version SettingActivity looks up.
                        AppActions.openMarket(settingActivity,
                                settingActivity.getApplicationContext().getPackageName());
                        break;
                  case R.id.aboutButton:
                        Dialog aboutDialog = new Dialog(settingActivity);
                        aboutDialog.setTitle(settingActivity.getResources().getString(
                                R.string.about_us));
                        View aboutDialogView = LayoutInflater.from(
                                settingActivity.getApplicationContext()).inflate(
                                R.layout.dialog_about, null);
                        aboutDialogView.setBackgroundColor(settingActivity.backgroundColor);
                        aboutDialog.setContentView(aboutDialogView);
                        TextView versionTxt = (TextView) aboutDialog.findViewById(R.id.aboutVersionTextView);
                        // Shows the version name read in SettingActivity.onCreate, or empty text
                        // if that lookup failed.
                        versionTxt.setText(settingActivity.versionName);
                        versionTxt.setTextColor(settingActivity.textColor);
                        // The three static text views get the shared dialog text style from the
                        // activity.
                        settingActivity.setDialogTextStyle(aboutDialog, R.id.aboutHeaderTextView);
                        settingActivity.setDialogTextStyle(aboutDialog, R.id.aboutReviewTextView);
                        settingActivity.setDialogTextStyle(aboutDialog, R.id.aboutCopyTextView);
                        // The email listener receives this menu listener and reaches the activity
                        // through it for resources and startActivity.
                        aboutDialog.findViewById(R.id.emailButton).setOnClickListener(new EmailClickListener(this));
                        // Unlike the theme dialog, this dialog is held only in a local variable
                        // and not stored on the activity; the user closes it by cancelling.
                        aboutDialog.setCancelable(true);
                        aboutDialog.show();
                        break;
                  default:
                        break;
            }
      }
}
