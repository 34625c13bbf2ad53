/*
 * Single-method interface that ResourceHelper adapts by method reference onto loadIconBitmap.
 */
package org.cyvirix.lib.resource;

import android.graphics.Bitmap;

/**
 * Receives an icon loaded by {@link ResourceHelper#loadIconBitmapAsync}, on the main thread (null when it failed).
 */
public interface ImageLoadCallback {
    void onImageLoaded(Bitmap bitmap);
}
