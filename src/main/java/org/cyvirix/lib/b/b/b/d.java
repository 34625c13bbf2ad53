package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares the image to Facebook (com.facebook.katana).
 */
public class d {

    public static void a(Activity activity, Uri uri) {
        f.toApp(activity, uri, "com.facebook.katana");
    }
}
