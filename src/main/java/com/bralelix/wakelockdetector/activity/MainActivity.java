/*
 * Runs the main stats screen. onCreate installs a crash reporter, starts a license check, inflates
 * the layout, wires the drawer entries, keeps references to the views it fills, and loads the
 * stats; onRestart loads them again. refreshStats copies stored preferences into the shared
 * settings object, shows a modal progress dialog and starts a WakelockLoader. The loader field is
 * a guard, so a refresh requested while one is running is ignored until afterStatsLoaded clears
 * it. Menu choices change the stats type or sort order in settings and reload.
 */
package com.bralelix.wakelockdetector.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralelix.wakelockdetector.adapter.ListAdapter;
import com.bralelix.wakelockdetector.adapter.StatsAdapter;
import com.bralelix.wakelockdetector.b.CrashReporter;
import com.bralelix.wakelockdetector.background.WakelockLoader;
import com.bralelix.wakelockdetector.core.DeviceState;
import com.bralelix.wakelockdetector.core.RootMode;
import com.bralelix.wakelockdetector.core.StatsTotals;
import com.bralelix.wakelockdetector.model.AppStats;
import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.util.AccessMode;
import com.google.android.a.a.LicenseChecker;
import com.slideexpandable.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The main screen: the stats list, the totals, the drawer and the menu
 */
public class MainActivity extends BaseActivity {

      // the recent log messages, which a crash report appends
      public static final List<String> recentMessages = Collections.synchronizedList(new ArrayList<String>());

      /**
       * Kept across refreshes and handed to every loader; statsType and sortType are set only from
       * the menu, so the last choice stays in effect for later loads.
       */
      DeviceState settings = new DeviceState();
      Dialog modeDialog;
      View moreLayout;
      View rootersLayout;
      View statsLayout;
      TextView footerText;
      TextView statsSinceView;
      String statsSinceLabel;
      TextView awakeStateView;
      ProgressBar totalProgressBar;
      StatsTotals statsTotals = new StatsTotals();
      StatsAdapter adapter;
      ListAdapter listAdapter;
      // each row's count, by label
      HashMap<String, Integer> wakelockCounts = new HashMap<String, Integer>();
      HashMap<String, Integer> kernelWakelockCounts = new HashMap<String, Integer>();
      ActionSlideExpandableListView listView;
      List<AppStats> wakelockItems;
      private MainDrawerToggle drawerToggle;
      private ProgressDialog progress;
      private WakelockLoader loader;

      /**
       * Adding a 21st message removes the oldest, so the list holds the 20 newest.
       */
      public static void logMessage(String message) {
            recentMessages.add(message);
            if (recentMessages.size() > 20) {
                  recentMessages.remove(0);
            }
      }

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Installed first so that failures later in onCreate are reported too; it becomes the
            // handler for every thread that has none of its own.
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));
            new LicenseChecker(this).checkAccess(new LicenseCallback(this, (byte) 0));
            // setContentView triggers BaseActivity's theme pass, so the views looked up below
            // already have the theme colours.
            setContentView(R.layout.activity_main);

            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
            drawerToggle = new MainDrawerToggle(this, this, drawerLayout);
            // Registering the toggle as the drawer listener lets it follow opening and closing;
            // with the home button enabled, onOptionsItemSelected passes that button to the toggle
            // first.
            drawerLayout.setDrawerListener(drawerToggle);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            findViewById(R.id.drawerSettings).setOnClickListener(new SettingsClickListener(this));
            findViewById(R.id.drawerPowerUsage).setOnClickListener(new PowerUsageClickListener(this));
            findViewById(R.id.drawerPurchase).setOnClickListener(new PurchaseClickListener(this));
            findViewById(R.id.drawerExit).setOnClickListener(new ExitClickListener(this));
            findViewById(R.id.drawerMakeSystem).setOnClickListener(new RootMakeSystemClickListener(this));
            findViewById(R.id.drawerRemoveSystem).setOnClickListener(new RootRemoveSystemClickListener(this));

            moreLayout = findViewById(R.id.moreLayout);
            rootersLayout = findViewById(R.id.rootersLayout);
            statsLayout = findViewById(R.id.statsLayout);
            footerText = (TextView) findViewById(R.id.footerText);
            statsSinceView = (TextView) findViewById(R.id.statsSinceView);
            statsSinceLabel = getString(R.string.stats_since);
            awakeStateView = (TextView) findViewById(R.id.awakeStateView);
            totalProgressBar = (ProgressBar) findViewById(R.id.totalProgressBar);
            listView = (ActionSlideExpandableListView) findViewById(R.id.listView);
            // The first load runs last, after every view field above is set.
            refreshStats();
      }

      @Override
      protected void onRestart() {
            super.onRestart();
            // onRestart runs only when the screen returns from being stopped, so the first start
            // is not loaded twice.
            refreshStats();
      }

      // loads the stats with the stored settings and the chosen stats type and sort
      void refreshStats() {
            // While a load is running, a refresh does nothing; until afterStatsLoaded clears the
            // field, no new load can start.
            if (loader != null) {
                  return;
            }
            // valueOf throws IllegalArgumentException when the stored string is not the name of an
            // AccessMode constant; with no stored value, AUTO is used.
            settings.accessMode = AccessMode.valueOf(prefs.getString("pref_wakelock_mode", AccessMode.AUTO.name()));
            settings.sinceType = prefs.getInt("pref_last_stats_since_type", RootMode.SINCE_CHARGED);
            settings.advancedMode = prefs.getBoolean("prefs_advanced_mode", false);
            settings.hasRootAccess = prefs.getBoolean("pref_has_root_access", false);
            // An indeterminate dialog; the field is replaced on each refresh, and dismissProgress
            // closes the current one.
            progress = ProgressDialog.show(this, null, getString(R.string.loading), true);
            loader = new WakelockLoader(this, new ResultListener(this), wakelockItems);
            // The settings are attached before execute so the loader has them when it starts.
            loader.setSettings(settings);
            loader.execute();
      }

      void dismissProgress() {
            // Requires that refreshStats has run, since progress is null before the first load.
            progress.dismiss();
      }

      void afterStatsLoaded() {
            loader = null;
      }

      /**
       * The public signature taking a View matches what a layout's onClick attribute needs; the
       * same holds for the two methods below.
       */
      public void openModeDialog(View view) {
            modeDialog = new Dialog(this);
            modeDialog.setContentView(R.layout.dialog_mode);
            ModeSelectListener listener = new ModeSelectListener(this);
            // All five mode buttons share one listener instance.
            for (int id : new int[] {R.id.btnModeAuto, R.id.btnModeSystem, R.id.btnModeRoot,
                    R.id.btnModeTCP, R.id.btnModePrivilege}) {
                  modeDialog.findViewById(id).setOnClickListener(listener);
            }
            modeDialog.show();
      }

      public void openWidgetSettings(View view) {
            startActivity(new Intent(this, SettingsWidgetActivity.class));
      }

      public void openTutorial(View view) {
            startActivity(new Intent(this, TutorialActivity.class));
      }

      @Override
      public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.main, menu);
            return true;
      }

      @Override
      public boolean onOptionsItemSelected(MenuItem item) {
            // The drawer toggle sees each item first, so the home button is offered to it before
            // BaseActivity can finish the screen.
            if (drawerToggle.onOptionsItemSelected(item)) {
                  return true;
            }
            // Each recognised item sets one settings field and breaks to the shared reload;
            // refresh sets nothing and only reloads.
            switch (item.getItemId()) {
                  case R.id.menu_partial:
                        settings.statsType = 0;
                        break;
                  case R.id.menu_full:
                        settings.statsType = 1;
                        break;
                  case R.id.menu_wakeups:
                        settings.statsType = 10;
                        break;
                  case R.id.menu_kernel:
                        settings.statsType = 11;
                        break;
                  case R.id.menu_sort_duration:
                        settings.sortType = SortType.DURATION;
                        break;
                  case R.id.menu_sort_name:
                        settings.sortType = SortType.NAME;
                        break;
                  case R.id.menu_sort_grouped:
                        settings.sortType = SortType.GROUPED;
                        break;
                  case R.id.menu_refresh:
                        break;
                  default:
                        // Unrecognised ids go to BaseActivity without being checked or reloading.
                        return super.onOptionsItemSelected(item);
            }
            // The item is marked as chosen; the reload is skipped if a load is still running.
            item.setChecked(true);
            refreshStats();
            return true;
      }
}
