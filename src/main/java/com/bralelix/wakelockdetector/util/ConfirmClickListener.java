/*
 * Runs the stored action only for the positive dialog button; the negative button or any other
 * button does nothing.
 */
package com.bralelix.wakelockdetector.util;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final Runnable action;

	ConfirmClickListener(Runnable command) {
		action = command;
	}

	@Override
	public final void onClick(DialogInterface di, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			action.run();
			break;
		default:
			break;
		}
	}

}
