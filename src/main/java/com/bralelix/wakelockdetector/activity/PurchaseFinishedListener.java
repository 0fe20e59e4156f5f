/*
 * Handles the end of a purchase flow. It always hides the loading indicator. When b() on the error
 * is false, it stores the in-app products key under the string returned by a() on the purchase. It
 * then refreshes the purchase state and views.
 */
package com.bralelix.wakelockdetector.activity;

import com.c.a.a.a.h;
import com.c.a.a.a.k;
import com.c.a.a.a.m;
import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.util.AppActions;

/**
 * Listener for finished purchase
 */
final class PurchaseFinishedListener implements h {

    final PurchaseFeatureActivity activity;

    PurchaseFinishedListener(PurchaseFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(k error,
                        m purchase) {
        activity.dismissLoading();
        // When b() is true, nothing happens beyond hiding the loading indicator.
        if (!error.b()) {
            // The developer_supported message appears only if the stored value was not already the
            // key, so repeating the flow for an entry already recorded shows no message.
            if (!activity.prefs.getString(purchase.a(), "").equals
                    (AppActions.getInAppProductsKey(activity.prefs))) {
                activity.showMessage(R.string.developer_supported);
            }

            activity.prefs.putString(purchase.a(), AppActions.getInAppProductsKey(activity.prefs));
            activity.refreshPurchaseState();

            activity.updatePurchaseViews();
        }
    }
}
