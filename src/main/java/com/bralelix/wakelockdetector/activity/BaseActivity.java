/*
 * Gives every screen a preference store and a light or dark look. onCreate creates the store
 * before any subclass code runs. Each time content is set, onContentChanged calls applyTheme,
 * which reads the stored theme, paints the content root's background and walks the view tree to
 * colour every text view. The chosen colours stay in public fields, so subclasses and adapters can
 * reuse them for views they build later, such as dialog text. The action bar's home button
 * finishes the screen.
 */
package com.bralelix.wakelockdetector.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bralelix.wakelockdetector.b.PreferenceStore;

/**
 * The activities' base: preferences and the theme
 */
public class BaseActivity extends Activity {

      public PreferenceStore prefs;
      public int backgroundColor;
      public int textColor;
      // 0 light, 1 dark
      public int themeMode;

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            prefs = new PreferenceStore(this);
      }

      @Override
      public void onContentChanged() {
            super.onContentChanged();
            applyTheme();
      }

      // shows the open screen in the stored theme's colours
      void applyTheme() {
            // A missing preference or 0 gives a white background with black text; any other stored
            // value, such as 1, gives black with white text.
            themeMode = prefs.getInt("prefs_current_theme", 0);
            backgroundColor = themeMode != 0 ? Color.BLACK : Color.WHITE;
            textColor = themeMode != 0 ? Color.WHITE : Color.BLACK;
            View content = findViewById(android.R.id.content);
            content.setBackgroundColor(backgroundColor);
            // This runs whenever content is set, so views added to the tree afterwards keep their
            // own colours until content is set again.
            setTextColor(content);
      }

      private void setTextColor(View view) {
            // Buttons and other TextView subclasses match the first branch and get the text colour
            // too; groups are searched recursively, and any other view is left as it is.
            if (view instanceof TextView) {
                  ((TextView) view).setTextColor(textColor);
            } else if (view instanceof ViewGroup) {
                  ViewGroup group = (ViewGroup) view;
                  for (int i = 0; i < group.getChildCount(); i++) {
                        setTextColor(group.getChildAt(i));
                  }
            }
      }

      /**
       * The id must name a TextView inside the dialog's content, or the cast or the call on the
       * lookup result fails.
       */
      void setDialogTextStyle(Dialog dialog, int textViewId) {
            ((TextView) dialog.findViewById(textViewId)).setTextColor(textColor);
      }

      ActionBarHelper getActionBarHelper() {
            return new ActionBarHelper();
      }

      public void showMessage(int messageId) {
            Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
      }

      @Override
      public boolean onOptionsItemSelected(MenuItem item) {
            // The up arrow closes this screen rather than starting a parent screen.
            if (item.getItemId() == android.R.id.home) {
                  finish();
                  return true;
            }
            return super.onOptionsItemSelected(item);
      }

      // the action bar's way back
      final class ActionBarHelper {
            void apply() {
                  ActionBar bar = getActionBar();
                  // getActionBar returns null when the theme has no action bar, so apply does
                  // nothing then.
                  if (bar != null) {
                        bar.setDisplayHomeAsUpEnabled(true);
                  }
            }
      }
}
