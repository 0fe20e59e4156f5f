// Stands in for the app store billing's purchase: the product bought.
package com.c.a.a.a;

public class m {
    private final String productId;

    public m(String productId) {
        this.productId = productId;
    }

    // the product id
    public String a() {
        return productId;
    }
}
