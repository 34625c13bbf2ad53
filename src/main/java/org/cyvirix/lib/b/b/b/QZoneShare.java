/*
 * Takes the same route as the other single-app shares: ImageShare.toApp with a fixed package name.
 */
package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares the image to QZone (com.qzone).
 */
public class QZoneShare {

    public static void share(Activity activity, Uri uri) {
        ImageShare.toApp(activity, uri, "com.qzone");
    }
}
