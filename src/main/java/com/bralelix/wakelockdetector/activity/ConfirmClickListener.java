/*
 * Runs a supplied action when a purchase confirmation dialog button is clicked, then dismisses
 * that dialog.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.DialogInterface;

/**
 * Listener for confirm purchase
 */
final class ConfirmClickListener implements DialogInterface
        .OnClickListener {

    final Runnable action;
    final PurchaseFeatureActivity activity;

    ConfirmClickListener(PurchaseFeatureActivity activity,
                         Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The action runs first; if it throws, dismiss() is never reached and the dialog stays
        // open.
        action.run();
        dialog.dismiss();
    }
}
