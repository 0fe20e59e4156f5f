// Stands in for the app store's licence checker: it always refuses.
package com.google.android.a.a;

import android.content.Context;

public class LicenseChecker {
    public static final int NOT_LICENSED = 1;

    public LicenseChecker(Context context) {
    }

    public void checkAccess(m callback) {
        callback.a(NOT_LICENSED);
    }
}
