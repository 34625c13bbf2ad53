/*
 * Reads and writes single string values in a private SharedPreferences file chosen per call, with
 * the file opened by name on each call.
 */
package org.cyvirix.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the named SharedPreferences file.
 */
public class PreferencesUtil {

    /** The stored value, or null when there is none. */
    public static String get(Context context, String file, String key) {
        return prefs(context, file).getString(key, null);
    }

    public static void save(Context context, String file, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String file, String key) {
        prefs(context, file).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Context context, String file) {
        // MODE_PRIVATE limits the file to this app's user ID.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
