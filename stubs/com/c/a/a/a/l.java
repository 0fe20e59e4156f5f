// Stands in for the app store billing's inventory: details of the products asked for, and the
// purchases of those owned.
package com.c.a.a.a;

import java.util.HashMap;
import java.util.Map;

public class l {
    final Map<String, o> details = new HashMap<>();
    final Map<String, m> purchases = new HashMap<>();

    // the store details of a product
    public o a(String productId) {
        return details.get(productId);
    }

    // owned
    public boolean c(String productId) {
        return purchases.containsKey(productId);
    }

    // the purchase of an owned product
    public m b(String productId) {
        return purchases.get(productId);
    }
}
