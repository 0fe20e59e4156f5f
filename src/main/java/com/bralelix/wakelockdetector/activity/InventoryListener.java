/*
 * Handles the answer to an inventory query for the purchase screen. It always hides the loading
 * indicator first. On failure it shows an error message. Otherwise it resets and re-records the
 * stored entry for each product id, then refreshes the screen's purchase state and views.
 */
package com.bralelix.wakelockdetector.activity;

import com.c.a.a.a.j;
import com.c.a.a.a.k;
import com.c.a.a.a.l;
import com.c.a.a.a.o;
import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.util.AppActions;

/**
 * Listener for query inventory
 */
final class InventoryListener implements j {
    final PurchaseFeatureActivity activity;

    InventoryListener(PurchaseFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(k result,
                        l inventory) {

        activity.dismissLoading();

        // When b() on the result is true, only the failure message is shown; the stored product
        // entries, the views and pendingProductId keep their previous values.
        if (result.b()) {
            activity.showMessage(R.string.sorry_action_fail);
        } else {
            for (String productId : activity.productIds) {
                o purchase = inventory
                        .a(productId);
                // Each id is cleared to an empty string first, so it stays empty unless the checks
                // below store the in-app products key for it.
                activity.prefs.putString(productId, "");
                if (purchase != null) {
                    // The key is written only when the lookup is non-null and c() is true for the
                    // id; a null lookup instead calls onProductNotOwned, once for each such id.
                    if (inventory.c(productId)) {
                        inventory.b(productId);
                        activity.prefs.getString(productId, "").equals(AppActions.getInAppProductsKey(activity.prefs));
                        activity.prefs.putString(productId, AppActions.getInAppProductsKey(activity
                                .prefs));
                    }
                } else {
                    activity.onProductNotOwned();
                }
            }
            activity.refreshPurchaseState();

            activity.updatePurchaseViews();

            // Cleared only on the success path, after the views have been updated.
            activity.pendingProductId = null;
        }
    }
}
