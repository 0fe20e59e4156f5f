/*
 * Widget settings screen. It loads the update frequency and the refresh-on-touch flag from
 * preferences, opens the frequency dialog from the refresh button, and lets the text label toggle
 * the touch checkbox.
 */
package com.bralelix.wakelockdetector.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bralelix.wakelockdetector.noroot.R;

public class SettingsWidgetActivity extends BaseActivity {

      Dialog refreshDialog;
      /**
       * Current update frequency, 30 when unset. The dialog uses it to pre-select an option, and
       * the option listener updates it.
       */
      int refreshFrequency;

      @Override
      protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.settings_widgets);

            // read the config from shared preferences
            refreshFrequency = this.prefs.getInt("pref_widget_update_freq", 30);
            Button btnRefresh = (Button) findViewById(R.id.btn_refresh);
            btnRefresh.setOnClickListener(new RefreshDialogClickListener(this));

            CheckBox chkTouch = (CheckBox) findViewById(R.id.chkRefreshOnTouch);
            boolean ontouch = prefs.getBoolean("pref_widget_update_ontouch", false);
            // Restored before the listener is attached, so this does not rewrite the preference.
            chkTouch.setChecked(ontouch);
            chkTouch
                    .setOnCheckedChangeListener(new TouchRefreshCheckListener(this));

            TextView txtTouch = (TextView) findViewById(R.id.txtRefreshOnTouch);
            txtTouch.setOnClickListener(new CheckBoxToggleListener(this, chkTouch));
      }

      View.OnClickListener optionClickListener = new RefreshOptionClickListener(this);

}
