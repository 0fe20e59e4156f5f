// Stands in for the app store billing's result: a response code (0 = success) and a message.
package com.c.a.a.a;

public class k {
    private final int response;
    private final String message;

    public k(int response, String message) {
        this.response = response;
        this.message = message;
    }

    // success
    public boolean a() {
        return response == 0;
    }

    // failure
    public boolean b() {
        return !a();
    }

    @Override
    public String toString() {
        return "Billing result: " + message + " (response " + response + ")";
    }
}
