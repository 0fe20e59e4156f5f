/*
 * Closes a purchase dialog when its button is clicked, without running any action; the click
 * handler does not use the stored activity.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.DialogInterface;

/**
 * Listener for dismiss purchase
 */
final class DismissClickListener implements DialogInterface
        .OnClickListener {
    final PurchaseFeatureActivity activity;

    DismissClickListener(PurchaseFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
