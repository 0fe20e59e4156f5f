/*
 * Opens the system developer-options screen when the tutorial's USB settings button is tapped,
 * launching it through the activity that the pager adapter holds.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

final class AdbSettingsClickListener implements View.OnClickListener {

      final TutorialPagerAdapter pagerAdapter;

      AdbSettingsClickListener(TutorialPagerAdapter tutorialPagerAdapter) {
            pagerAdapter = tutorialPagerAdapter;
      }

      public final void onClick(View view) {
            try {
                  pagerAdapter.tutorialActivity.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
            } catch (Exception e) {
                  Toast.makeText(pagerAdapter.context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
      }
}
