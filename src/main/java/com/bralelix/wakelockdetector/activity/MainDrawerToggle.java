/*
 * Ties the navigation drawer to the action bar and invalidates the main activity's options menu
 * each time the drawer fully opens or closes, so the platform rebuilds that menu.
 */
package com.bralelix.wakelockdetector.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

final class MainDrawerToggle extends ActionBarDrawerToggle {

            final MainActivity mainActivity;

            MainDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout) {
                  super(activity, drawerLayout);
                  this.mainActivity = mainActivity;
            }

            public final void onDrawerClosed(View view) {
                  // The super call comes first so the toggle's own indicator handling still runs
                  // before the menu is invalidated.
                  super.onDrawerClosed(view);
                  mainActivity.invalidateOptionsMenu();
            }

            public final void onDrawerOpened(View view) {
                  super.onDrawerOpened(view);
                  mainActivity.invalidateOptionsMenu();
            }
      }
