/*
 * Hosts the ADB setup tutorial. A view pager's adapter builds one page per entry of the text array
 * and pairs each with the image at the same index, and a dot indicator is bound to the pager.
 */
package com.bralelix.wakelockdetector.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.bralelix.wakelockdetector.component.SimpleViewPagerIndicator;
import com.bralelix.wakelockdetector.noroot.R;

public class TutorialActivity extends BaseActivity {

      /**
       * Must have at least as many entries as pageTexts, because the adapter indexes this array by
       * the same page position.
       */
      int[] screenImages = {
              R.drawable.screen1,
              R.drawable.screen2,
              R.drawable.screen3,
              R.drawable.screen4
      };

      TutorialPagerAdapter pagerAdapter;

      /**
       * Its length is the page count, and the second entry is the page that shows the USB settings
       * button.
       */
      String[] pageTexts = {
              "Welcome to Wakelock detector Non-Root Workaround! \n This step requires you to connect your smart-phone to computer via USB cable.",
              "Now, You need to enable USB debugging in your phone's settings. Check below button.",
              "On the computer, by using Chrome browser, get WLD Unlocker by searching for 'Unlocker wakelock'",
              "If you see this screen on computer, you reached last step. \n Grant BATTERY_STATS (better option, you will see Thumbs Up if it worked) \n or Restart ADB in TCP mode. Then Run Wakelock detector!",

      };

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_tutorial);
            ViewPager pager = (ViewPager) findViewById(R.id.viewPager);

            pagerAdapter = new TutorialPagerAdapter(this,getApplicationContext());
            pager.setAdapter(pagerAdapter);
            SimpleViewPagerIndicator indicator = (SimpleViewPagerIndicator) findViewById(R.id.viewPagerIndicator);
            indicator.setViewPager(pager);
            indicator.populateDots();
      }

      @Override
      protected void onResume() {
            // Tells the pager its data may have changed each time the screen comes back to the
            // foreground. pagerAdapter is set in onCreate, which runs before the first onResume.
            pagerAdapter.notifyDataSetChanged();
            super.onResume();
      }


}
