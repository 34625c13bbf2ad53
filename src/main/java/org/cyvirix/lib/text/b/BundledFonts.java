/*
 * Lists the two bundled font asset paths in a fixed order and wraps the path at a given index in a
 * new FontAsset; an index outside 0..1 throws ArrayIndexOutOfBoundsException.
 */
package org.cyvirix.lib.text.b;

/**
 * The bundled text fonts, in a fixed order. The files are under assets/fonts/.
 */
public class BundledFonts {
    private static final String[] FONTS = {"fonts/serif.ttf", "fonts/mono.ttf"};

    public int getCount() {
        return FONTS.length;
    }

    public FontAsset getFont(int index) {
        return new FontAsset(FONTS[index]);
    }
}
