/*
 * Thin wrapper over the app's default SharedPreferences. Getters return the given default when a
 * key is missing. Each put writes one key, commits it synchronously, and returns whether the write
 * succeeded.
 */
package com.bralelix.wakelockdetector.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceStore {
    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        if (prefs == null) {
            // The application context is used so the store keeps no reference to a shorter-lived
            // context such as an activity.
            prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        }
    }

    public final int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public final String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public final boolean getBoolean(String key, boolean def) {
        return this.prefs.getBoolean(key, def);
    }

    public final boolean putInt(final String key, final int value) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);

        // commit blocks until the value is written to storage, unlike apply.
        return editor.commit();
    }

    public final boolean putString(final String key, final String value) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);

        return editor.commit();
    }


    public final boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }


}
