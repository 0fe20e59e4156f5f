// Stands in for the app store licence check's callback.
package com.google.android.a.a;

public interface m {
    // licensed
    void a();

    // not licensed, for the given reason
    void a(int policyReason);

    // the check failed
    void b(int errorCode);
}
