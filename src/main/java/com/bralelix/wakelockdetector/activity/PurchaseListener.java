/*
 * Handles the billing setup result. When a() on the result is false it shows a failure message.
 * Otherwise it passes the activity's product ids and inventoryListener to the billing helper's
 * a().
 */
package com.bralelix.wakelockdetector.activity;

import com.c.a.a.a.i;
import com.c.a.a.a.k;
import com.bralelix.wakelockdetector.noroot.R;

/**
 * Listener for setuped billing
 */
final class PurchaseListener implements i {

    final PurchaseFeatureActivity activity;

    PurchaseListener(PurchaseFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(k result) {
        if (!result.a()) {
            activity.showMessage(R.string.sorry_action_fail);
        } else {
            activity.billingHelper.a(activity.productIds, activity.inventoryListener);
        }
    }
}
