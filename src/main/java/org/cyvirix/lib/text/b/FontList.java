/*
 * Keeps a single static font list that any caller can replace; TextDrawer reads it to resolve its
 * font index, and it stays null until setFonts runs.
 */
package org.cyvirix.lib.text.b;

import android.graphics.Typeface;

import java.util.List;

/**
 * The text library's font list; index i is font i of {@link BundledFonts}.
 */
public class FontList {
    private static List<Typeface> fonts;

    public static void setFonts(List<Typeface> list) {
        fonts = list;
    }

    public static List<Typeface> getFonts() {
        return fonts;
    }
}
