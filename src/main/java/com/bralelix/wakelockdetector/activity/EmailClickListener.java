/*
 * Builds and launches a send intent for the about dialog's email button. The recipient, subject
 * and body come from string resources of the setting activity, reached through the menu listener.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.Intent;
import android.view.View;

import com.bralelix.wakelockdetector.noroot.R;

final class EmailClickListener implements View.OnClickListener {

      final SettingMenuClickListener menuListener;

      EmailClickListener(SettingMenuClickListener settingMenuClickListener) {
            menuListener = settingMenuClickListener;
      }

      public final void onClick(View view) {
            Intent i = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL takes an array of addresses, hence the single-element array.
            i.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{menuListener.settingActivity.getResources().getString(
                            R.string.email_company_address)});
            i.putExtra(Intent.EXTRA_SUBJECT, menuListener.settingActivity.getResources()
                    .getString(R.string.email_title));
            i.setType("plain/text");
            i.putExtra(Intent.EXTRA_TEXT, menuListener.settingActivity.getResources().getString(
                    R.string.email_body));
            menuListener.settingActivity.startActivity(i);
      }
}
