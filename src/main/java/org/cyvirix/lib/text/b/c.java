package org.cyvirix.lib.text.b;

import android.content.Context;
import android.graphics.Typeface;

/**
 * One bundled font, by its asset path.
 */
public class c {
    private final String assetPath;

    public c(String assetPath) {
        this.assetPath = assetPath;
    }

    /** Loads the font from the assets. */
    public Typeface a(Context context) {
        return Typeface.createFromAsset(context.getAssets(), assetPath);
    }
}
