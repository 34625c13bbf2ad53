package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares the image to Twitter (com.twitter.android).
 */
public class i {

    public static void a(Activity activity, Uri uri) {
        f.toApp(activity, uri, "com.twitter.android");
    }
}
