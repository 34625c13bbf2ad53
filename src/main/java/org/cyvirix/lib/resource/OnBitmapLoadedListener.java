/*
 * Single-method interface, so a lambda or method reference can implement it.
 */
package org.cyvirix.lib.resource;

import android.graphics.Bitmap;

/**
 * Receives an icon loaded by {@link BaseResource#loadIconBitmap}, on the main thread (null when it failed).
 */
public interface OnBitmapLoadedListener {
    void onBitmapLoaded(Bitmap bitmap);
}
