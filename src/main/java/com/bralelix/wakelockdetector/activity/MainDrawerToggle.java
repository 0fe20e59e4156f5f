package com.bralelix.wakelockdetector.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class MainDrawerToggle extends android.support.v7.app.b {

            final MainActivity mainActivity;

            MainDrawerToggle(MainActivity mainActivity1, Activity activity, DrawerLayout drawerLayout) {
                  super(activity, drawerLayout);
                  mainActivity = mainActivity1;
            }

            public final void onDrawerClosed(View view) {
                  super.onDrawerClosed(view);
                  mainActivity.invalidateOptionsMenu();
            }

            public final void onDrawerOpened(View view) {
                  super.onDrawerOpened(view);
                  mainActivity.invalidateOptionsMenu();
            }
      }
