/*
 * Supplies the tutorial's pages to the view pager, inflating one page per position with the
 * matching image and text from TutorialActivity. Only the second page shows a button: it says
 * debugging is already on, or otherwise opens developer settings. Pages are added to the container
 * when created and removed when destroyed, and the returned view itself is the page's key object.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.wakelockdetector.noroot.R;

final class TutorialPagerAdapter extends PagerAdapter {

      /**
       * Application context from the activity, used to inflate pages, read settings and show the
       * error toast.
       */
      Context context;
      final TutorialActivity tutorialActivity;

      TutorialPagerAdapter(TutorialActivity tutorialActivity, Context context) {
            super();
            this.tutorialActivity = tutorialActivity;
            this.context = context;
      }

      public final void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
      }

      public final int getCount() {
            return tutorialActivity.pageTexts.length;
      }

      public final CharSequence getPageTitle(int position) {
            return tutorialActivity.pageTexts[position];
      }

      public final Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with attachToRoot false and added explicitly below, so the same view can be
            // returned as the key object.
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.item_page, container, false);
            ImageView img = (ImageView) view.findViewById(R.id.imgImage);
            img.setImageResource(tutorialActivity.screenImages[position]);
            TextView txt = (TextView) view.findViewById(R.id.txtText);
            txt.setText(tutorialActivity.pageTexts[position]);
            txt.setTextColor(tutorialActivity.textColor);
            Button btn = (Button) view.findViewById(R.id.btnUsb);
            if (position == 1) {
                  btn.setVisibility(View.VISIBLE);
                  boolean adbEnabled;
                  final ContentResolver contentResolver = this.context.getContentResolver();
                  // Reads the global adb_enabled setting with 0 as the default when it is absent;
                  // any positive value counts as enabled.
                  adbEnabled = android.provider.Settings.Secure.getInt(contentResolver, "adb_enabled", 0) > 0;
                  // The state is read when the page is built, so the label shows the debugging
                  // status at that moment.
                  if (adbEnabled) {
                        btn.setText("Already Enabled");
                        btn.setEnabled(false);
                  } else {
                        btn.setText("USB Settings");
                        btn.setEnabled(true);
                        btn.setOnClickListener(new AdbSettingsClickListener(this));

                  }
            } else {
                  btn.setVisibility(View.GONE);
            }
            container.addView(view);
            return view;
      }

      public final boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key.
            return view == object;
      }
}
