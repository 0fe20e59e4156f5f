/*
 * Builds and shows the widget refresh-frequency dialog each time the refresh button is tapped. The
 * new dialog is stored on the activity so the shared option listener can cancel it after a choice.
 * The current frequency decides which option starts selected, and each option carries its value as
 * a tag that the option listener reads back.
 */
package com.bralelix.wakelockdetector.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.bralelix.wakelockdetector.noroot.R;

final class RefreshDialogClickListener implements View.OnClickListener {

      final SettingsWidgetActivity settingsWidgetActivity;

      RefreshDialogClickListener(SettingsWidgetActivity settingsWidgetActivity) {
            this.settingsWidgetActivity = settingsWidgetActivity;
      }

      public final void onClick(View view) {
            // A fresh dialog replaces the field on every tap, so the option listener cancels the
            // most recently shown one.
            settingsWidgetActivity.refreshDialog = new Dialog(settingsWidgetActivity);
            settingsWidgetActivity.refreshDialog.setTitle(settingsWidgetActivity.getResources()
                    .getString(
                            R.string.window_title));
            View dialogView = LayoutInflater.from(settingsWidgetActivity.getApplicationContext())
                    .inflate(
                            R.layout.list_popup_widget_refresh, null);
            // Uses the activity's background colour for the dialog body.
            dialogView.setBackgroundColor(settingsWidgetActivity.backgroundColor);
            settingsWidgetActivity.refreshDialog.setContentView(dialogView);
            // Marks the current frequency: 10, 20 or 30 selects the matching option, and any other
            // stored value leaves all three unselected.
            switch (settingsWidgetActivity.refreshFrequency) {
                  case 10:
                        settingsWidgetActivity.refreshDialog.findViewById(R.id.txt_10).setSelected(true);
                        break;

                  case 20:
                        settingsWidgetActivity.refreshDialog.findViewById(R.id.txt_20).setSelected(true);
                        break;

                  case 30:
                        settingsWidgetActivity.refreshDialog.findViewById(R.id.txt_30).setSelected(true);
                        break;
            }

            // The tag holds the option's value as an Integer. RefreshOptionClickListener turns it
            // back into an int through toString, so each tag must stay a number.
            settingsWidgetActivity.refreshDialog.findViewById(R.id.txt_10).setTag(10);
            settingsWidgetActivity.refreshDialog.findViewById(R.id.txt_10).setOnClickListener(settingsWidgetActivity.optionClickListener);
            settingsWidgetActivity.refreshDialog.findViewById(R.id.txt_20).setTag(20);
            settingsWidgetActivity.refreshDialog.findViewById(R.id.txt_20).setOnClickListener(settingsWidgetActivity.optionClickListener);
            settingsWidgetActivity.refreshDialog.findViewById(R.id.txt_30).setTag(30);
            settingsWidgetActivity.refreshDialog.findViewById(R.id.txt_30).setOnClickListener(settingsWidgetActivity.optionClickListener);


            settingsWidgetActivity.refreshDialog.setCancelable(true);
            settingsWidgetActivity.refreshDialog.show();
      }
}
