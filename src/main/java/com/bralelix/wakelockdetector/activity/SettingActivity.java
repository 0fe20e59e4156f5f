/*
 * Main settings screen. It restores the since-unplug and advanced-mode checkboxes from
 * preferences, then attaches their listeners, which write changes back. The five menu buttons
 * share one SettingMenuClickListener that branches on view id, and the row layouts forward taps to
 * their checkboxes. The theme dialog and version name are kept in fields so the menu and theme
 * listeners can use them.
 */
package com.bralelix.wakelockdetector.activity;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bralelix.wakelockdetector.core.RootMode;
import com.bralelix.wakelockdetector.util.Constants;
import com.bralelix.wakelockdetector.util.FlavorCode;
import com.bralelix.wakelockdetector.noroot.R;

public class SettingActivity extends BaseActivity {

      Button moreFeatureButton;
      Button rateButton;

      /**
       * Starts empty, so the about dialog shows an empty version if the package lookup fails.
       */
      String versionName = "";
      Button aboutButton;
      CheckBox sinceUnplugCheckBox;
      CheckBox advancedModeCheckBox;

      Button faqButton;
      Button selectThemeButton;
      /**
       * Set by the theme menu branch and dismissed by ThemeOptionClickListener once a theme is
       * chosen.
       */
      Dialog themeDialog;

      private View.OnClickListener menuClickListener = new SettingMenuClickListener(this);
      /**
       * Created with this activity at construction time and shared by both buttons of the theme
       * dialog.
       */
      View.OnClickListener themeClickListener = new ThemeOptionClickListener(this);


      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.setting_activity);

            //Advanced Mode
            this.advancedModeCheckBox = (CheckBox) findViewById(R.id.advancedModeCheckBox);
            int lastStatsSinceType = this.prefs.getInt("pref_last_stats_since_type",
                    RootMode.SINCE_CHARGED);
            this.sinceUnplugCheckBox = (CheckBox) findViewById(R.id.chkSinceUnPlug);
            // Checked only when the stored type is since-unplug; a missing key defaults to
            // since-charged, so the box starts unchecked.
            sinceUnplugCheckBox.setChecked(lastStatsSinceType == RootMode.SINCE_UNPLUG);
            // The state is set before the listener is attached, so restoring it neither rewrites
            // the preference nor broadcasts a widget update.
            this.sinceUnplugCheckBox
                    .setOnCheckedChangeListener(new SinceUnplugCheckListener(this));
            boolean isAdvancedMode = this.prefs.getBoolean("prefs_advanced_mode", false);
            advancedModeCheckBox.setChecked(isAdvancedMode);
            // Attached after restoring the state for the same reason as the since-unplug box.
            advancedModeCheckBox
                    .setOnCheckedChangeListener(new AdvancedModeCheckListener(this));

            // Menu button
            faqButton = (Button) findViewById(R.id.faqButton);
            faqButton.setOnClickListener(menuClickListener);
            moreFeatureButton = (Button) findViewById(R.id.moreFeatureButton);
            moreFeatureButton.setOnClickListener(menuClickListener);
            rateButton = (Button) findViewById(R.id.rateButton);
            rateButton.setOnClickListener(menuClickListener);
            aboutButton = (Button) findViewById(R.id.aboutButton);
            aboutButton.setOnClickListener(menuClickListener);
            selectThemeButton = (Button) findViewById(R.id.selectThemeButton);
            selectThemeButton.setOnClickListener(menuClickListener);

            LinearLayout layoutAdvancedMode = (LinearLayout) findViewById(R.id.layout_advancedMode);
            layoutAdvancedMode.setOnClickListener(new AdvancedModeClickListener(this));
            LinearLayout layoutSinceUnPlug = (LinearLayout) findViewById(R.id.layout_SinceUnPlug);
            layoutSinceUnPlug.setOnClickListener(new SinceUnplugClickListener(this));

            //Get Version
            final PackageManager pm = this.getPackageManager();
            PackageInfo packageInfo;
            try {
                  // Flags 0 requests basic package info only; on failure versionName keeps its
                  // empty default.
                  packageInfo = pm.getPackageInfo(getPackageName(), 0);
                  versionName = packageInfo.versionName;
            } catch (Exception e) {
            }

            // The button gets the alternative label only when the build's default level equals
            // MORE_FEATURES.
            if (Constants.DEFAULT_LEVEL == FlavorCode.MORE_FEATURES) {
                  moreFeatureButton.setText(R.string.menu_more);
            }
      }
}
