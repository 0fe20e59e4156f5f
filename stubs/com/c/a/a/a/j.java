// Stands in for the app store billing's callback: inventory queried.
package com.c.a.a.a;

public interface j {
    void a(k result, l inventory);
}
