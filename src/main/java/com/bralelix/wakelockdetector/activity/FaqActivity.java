/*
 * Shows the frequently asked questions text from resources in a scrolling view; because
 * setContentView triggers the base theme pass, the text takes the stored theme's colour.
 */
package com.bralelix.wakelockdetector.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralelix.wakelockdetector.noroot.R;

/**
 * The frequently asked questions
 */
public class FaqActivity extends BaseActivity {

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ScrollView scroll = new ScrollView(this);
            TextView text = new TextView(this);
            text.setText(R.string.faq_text);
            scroll.addView(text);
            setContentView(scroll);
      }
}
