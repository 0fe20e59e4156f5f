/*
 * Opens PurchaseFeatureActivity from the main activity with an explicit intent when the purchase
 * feature button is tapped.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.Intent;
import android.view.View;

/**
 * Action listener for purchase feature click
 */
final class PurchaseClickListener implements View.OnClickListener {

    final MainActivity activity;

    PurchaseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, PurchaseFeatureActivity.class);
        activity.startActivity(intent);
    }
}
