/*
 * Stores the chosen statistics period and sends an update broadcast to both widget providers.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.bralelix.wakelockdetector.core.RootMode;
import com.bralelix.wakelockdetector.widget.MediumWidgetProvider;
import com.bralelix.wakelockdetector.widget.SmallWidgetProvider;

final class SinceUnplugCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

      final SettingActivity activity;

      SinceUnplugCheckListener(SettingActivity settingActivity) {

            activity = settingActivity;
      }

      public final void onCheckedChanged(CompoundButton button, boolean isChecked) {

            // Checked maps to SINCE_UNPLUG and unchecked to SINCE_CHARGED, the same pair
            // SettingActivity uses to restore the box.
            activity.prefs.putInt("pref_last_stats_since_type",
                    isChecked ? RootMode.SINCE_UNPLUG : RootMode.SINCE_CHARGED);
            // refresh the widgets
            Intent smallIntent = new Intent(activity, SmallWidgetProvider.class);
            smallIntent.setAction("WLD_WIDGET_UPDATE");
            activity.sendBroadcast(smallIntent);
            Intent mediumIntent = new Intent(activity, MediumWidgetProvider.class);
            mediumIntent.setAction("WLD_WIDGET_UPDATE");
            activity.sendBroadcast(mediumIntent);
      }
}
