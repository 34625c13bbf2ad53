/*
 * Callback that is handed the output bitmap once an asynchronous filter run is done.
 */
package org.cyvirix.lib.filter.listener;

import android.graphics.Bitmap;

/** Receives the new bitmap of an asynchronous filter run, on the main thread. */
public interface OnPostFilteredListener {
    void postFiltered(Bitmap bitmap);
}
