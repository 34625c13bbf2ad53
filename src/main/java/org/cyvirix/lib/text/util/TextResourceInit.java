/*
 * Builds the preset labels from resources once per process and serves copies of the page lists.
 * init reads three string arrays in page order and gives each label the next pair from one shared
 * colour array plus a font index. A running counter spans all pages, so labels on later pages
 * continue the colour and font sequence rather than restarting it.
 */
package org.cyvirix.lib.text.util;

import android.content.Context;
import android.content.res.TypedArray;

import org.cyvirix.lib.label.R;
import org.cyvirix.lib.text.draw.TextDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the ready labels once: three pages (new year, love, label), each read from a string
 * array with a matching colour array (text colour, background colour per label).
 */
public class TextResourceInit {
    private static List<List<TextDrawer>> pages;

    public static synchronized void init(Context context) {
        // Because the method is synchronized, only the first call loads; later calls return at
        // once, whatever context they pass.
        if (pages != null) {
            return;
        }
        // The application context is used when there is one, and the given context only when
        // getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int[] texts = {R.array.label_new_year, R.array.label_love, R.array.label_label};
        TypedArray colors = app.getResources().obtainTypedArray(R.array.label_colors);
        List<List<TextDrawer>> loaded = new ArrayList<>();
        int c = 0;
        for (int page = 0; page < texts.length; page++) {
            List<TextDrawer> labels = new ArrayList<>();
            for (String text : app.getResources().getStringArray(texts[page])) {
                TextDrawer drawer = new TextDrawer(app, text);
                // Colours come in pairs, text at 2c and background at 2c+1, wrapping at the array
                // length; with six entries, label 4 uses entries 8%6=2 and 9%6=3.
                drawer.setTextColor(colors.getColor((2 * c) % colors.length(), 0xFFFFFFFF));
                drawer.setBackgroundColor(colors.getColor((2 * c + 1) % colors.length(), 0));
                // The global label counter becomes the font index, which TextDrawer wraps around
                // the font list size.
                drawer.setTypefaceIndex(c);
                labels.add(drawer);
                c++;
            }
            loaded.add(labels);
        }
        colors.recycle();
        pages = loaded;
    }

    /** The labels of a page (0 new year, 1 love, 2 label); empty before init. */
    public static List<TextDrawer> getLabels(int page) {
        // A new list is returned each time, so callers can reorder or trim it, but the drawers
        // inside are the shared instances.
        List<TextDrawer> labels = new ArrayList<>();
        if (pages != null && page >= 0 && page < pages.size()) {
            labels.addAll(pages.get(page));
        }
        return labels;
    }
}
