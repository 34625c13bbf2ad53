/*
 * Keeps one asset path and turns it into a Typeface only when load is called, so every call
 * creates a new Typeface from the given context's assets.
 */
package org.cyvirix.lib.text.b;

import android.content.Context;
import android.graphics.Typeface;

/**
 * One bundled font, by its asset path.
 */
public class FontAsset {
    private final String assetPath;

    public FontAsset(String assetPath) {
        this.assetPath = assetPath;
    }

    /** Loads the font from the assets. */
    public Typeface load(Context context) {
        return Typeface.createFromAsset(context.getAssets(), assetPath);
    }
}
