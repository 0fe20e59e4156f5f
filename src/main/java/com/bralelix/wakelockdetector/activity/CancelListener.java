/*
 * Receives the cancel event of a purchase dialog and keeps the purchase screen, but its cancel
 * handler takes no action of its own.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.DialogInterface;

/**
 * Listener for cancel purchase
 */
final class CancelListener implements DialogInterface
        .OnCancelListener {
    final PurchaseFeatureActivity activity;

    CancelListener(PurchaseFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {}
}
