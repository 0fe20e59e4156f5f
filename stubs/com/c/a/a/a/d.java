// Stands in for the app store's in-app billing helper. It answers unpaid: setup succeeds, only
// products a test marked owned are owned, and a purchase flow ends without a purchase.
package com.c.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class d {
    private static final int USER_CANCELLED = 1;
    private static final int ALREADY_OWNED = 7;
    private static final Set<String> owned = new HashSet<>();

    public d(Context context) {
    }

    public void startSetup(i listener) {
        listener.a(new k(0, "Setup successful"));
    }

    // the inventory of the given products: details for each, owned only those marked
    public void a(List<String> productIds, j listener) {
        l inventory = new l();
        for (String productId : productIds) {
            inventory.details.put(productId, new o(productId));
            if (owned.contains(productId)) {
                inventory.purchases.put(productId, new m(productId));
            }
        }
        listener.a(new k(0, "Inventory refreshed"), inventory);
    }

    // no purchase is made: cancelled, or already owned
    public void launchPurchaseFlow(Activity activity, String productId, h listener) {
        if (owned.contains(productId)) {
            listener.a(new k(ALREADY_OWNED, "Item already owned"), null);
        } else {
            listener.a(new k(USER_CANCELLED, "User cancelled"), null);
        }
    }

    // tests only: the store counts the product as owned
    public static void markOwned(String productId) {
        owned.add(productId);
    }

    // tests only: nothing is owned
    public static void forgetPurchases() {
        owned.clear();
    }
}
