// Stands in for the app store billing's product details: a product the store sells.
package com.c.a.a.a;

public class o {
    private final String productId;

    public o(String productId) {
        this.productId = productId;
    }
}
