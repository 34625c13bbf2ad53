/*
 * Bitmap helpers for tests: solid fills a fresh ARGB_8888 bitmap, write compresses a bitmap to a
 * file and returns a file Uri, and render draws a view onto a canvas backed by a new bitmap.
 */
package org.cyvirix.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test images: solid bitmaps, written to files, and views drawn into bitmaps. */
public final class TestImages {
    private TestImages() {
    }

    /** A w x h ARGB_8888 bitmap filled with color. */
    public static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Writes b to file (JPEG at quality 90; PNG is lossless) and returns the file's Uri. */
    public static Uri write(Bitmap b, File file, Bitmap.CompressFormat format) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument of 90 affects JPEG only; the try-with-resources closes the
            // stream before the Uri is built.
            b.compress(format, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Draws v, at its laid-out size, into a new bitmap. */
    public static Bitmap render(View v) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }
}
