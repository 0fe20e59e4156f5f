// Stands in for the app store billing's callback: purchase finished (purchase null on failure).
package com.c.a.a.a;

public interface h {
    void a(k result, m purchase);
}
