package org.cyvirix.lib.text.b;

import android.graphics.Typeface;

import java.util.List;

/**
 * The text library's font list; index i is font i of {@link b}.
 */
public class a {
    private static List<Typeface> fonts;

    public static void a(List<Typeface> list) {
        fonts = list;
    }

    public static List<Typeface> a() {
        return fonts;
    }
}
