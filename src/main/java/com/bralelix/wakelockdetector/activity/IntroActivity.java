/*
 * Shows the app name centred as an intro screen, then starts a background thread running
 * IntroDelayRunnable, which is handed this activity.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.bralelix.wakelockdetector.noroot.R;

/**
 * The intro shown at start, before the main screen
 */
public class IntroActivity extends BaseActivity {

      int delayMillis = 1000;

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView title = new TextView(this);
            title.setText(R.string.app_name);
            title.setGravity(Gravity.CENTER);
            setContentView(title);
            new Thread(new IntroDelayRunnable(this)).start();
      }

      /**
       * The main screen is started before this one finishes, and finishing keeps the back button
       * from returning to the intro.
       */
      static void finishIntro(IntroActivity activity) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
      }
}
