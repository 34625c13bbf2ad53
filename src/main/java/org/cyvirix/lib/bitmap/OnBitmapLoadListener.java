package org.cyvirix.lib.bitmap;

import android.graphics.Bitmap;

/**
 * Receives a bitmap decoded by {@link AsyncBitmapLoader}, on the main thread; null when decoding failed.
 */
public interface OnBitmapLoadListener {
    void onBitmapLoaded(Bitmap bitmap);
}
