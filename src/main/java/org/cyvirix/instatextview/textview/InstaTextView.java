/*
 * A frame view whose only other members are static accessors for the font list. Both delegate to
 * FontList, so every instance and every caller share one list.
 */
package org.cyvirix.instatextview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Text sticker view; the app uses only its shared font list (index i is font i), kept by
 * org.cyvirix.lib.text.b.FontList.
 */
public class InstaTextView extends FrameLayout {

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setTfList(List<Typeface> list) {
        // Replaces the shared list; later getTfList calls read whatever FontList then holds.
        org.cyvirix.lib.text.b.FontList.setFonts(list);
    }

    public static List<Typeface> getTfList() {
        return org.cyvirix.lib.text.b.FontList.getFonts();
    }
}
