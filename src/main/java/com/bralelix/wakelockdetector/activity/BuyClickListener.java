/*
 * Opens the market page for the full-version package when the buy button is tapped, with the
 * purchase screen as the context for the call.
 */
package com.bralelix.wakelockdetector.activity;

import android.view.View;

import com.bralelix.wakelockdetector.util.AppActions;

/**
 * Click listener for buy button
 */
final class BuyClickListener implements View.OnClickListener {

    final PurchaseFeatureActivity activity;

    BuyClickListener(PurchaseFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppActions.openMarket(activity, "com.bralelix.wakelockdetector.full");
    }
}
