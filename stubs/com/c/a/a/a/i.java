// Stands in for the app store billing's callback: setup finished.
package com.c.a.a.a;

public interface i {
    void a(k result);
}
