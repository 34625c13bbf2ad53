/*
 * Checks the places a picker result may carry an image Uri, strictly in order: the data Uri, the
 * first clip item, EXTRA_STREAM, then any extra whose value is a Uri. It returns the first one
 * found.
 */
package org.cyvirix.lib.uri;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Finds the image Uri a picker returned.
 */
public class UriUtils {

    /**
     * The intent's data, else its first clip item, else EXTRA_STREAM or any other Uri among its
     * extras; null when there is none.
     */
    public static Uri getUriFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (intent.getData() != null) {
            return intent.getData();
        }
        ClipData clip = intent.getClipData();
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getUri() != null) {
            return clip.getItemAt(0).getUri();
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        // The stream extra is checked by name before the general scan, so it wins when several
        // extras hold a Uri.
        Object stream = extras.get(Intent.EXTRA_STREAM);
        if (stream instanceof Uri) {
            return (Uri) stream;
        }
        // The order of the key set is not specified, so with several other Uri extras, whichever
        // one it yields first is returned.
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Uri) {
                return (Uri) value;
            }
        }
        return null;
    }
}
