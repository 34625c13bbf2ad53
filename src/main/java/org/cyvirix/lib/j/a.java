package org.cyvirix.lib.j;

import android.content.Context;

import org.cyvirix.lib.util.PreferencesUtil;

/**
 * Short-named form of {@link PreferencesUtil}.
 */
public class a {

    /** get */
    public static String a(Context context, String file, String key) {
        return PreferencesUtil.get(context, file, key);
    }
}
