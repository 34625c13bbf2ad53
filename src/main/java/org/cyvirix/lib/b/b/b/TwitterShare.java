package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares the image to Twitter (com.twitter.android).
 */
public class TwitterShare {

    public static void share(Activity activity, Uri uri) {
        ImageShare.toApp(activity, uri, "com.twitter.android");
    }
}
