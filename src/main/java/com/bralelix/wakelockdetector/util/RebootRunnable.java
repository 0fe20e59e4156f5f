/*
 * Shows the result of a system-app install as a toast; it is posted to the main looper because a
 * Toast needs a looper thread.
 */
package com.bralelix.wakelockdetector.util;

import android.content.Context;
import android.widget.Toast;

import com.bralelix.wakelockdetector.core.CommandResult;
import com.bralelix.wakelockdetector.noroot.R;

final class RebootRunnable implements Runnable {

	final CommandResult result;
	final Context context;

	RebootRunnable(CommandResult result, Context context) {
		this.result = result;
		this.context = context;
	}

	@Override
	public final void run() {
		// Success shows the reboot message for a long time; failure shows the result's own text
		// briefly.
		if (this.result.isSuccess()) {
			Toast.makeText(this.context, R.string.msg_now_reboot, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this.context, this.result.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
