package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares the image to QZone (com.qzone).
 */
public class h {

    public static void a(Activity activity, Uri uri) {
        f.toApp(activity, uri, "com.qzone");
    }
}
