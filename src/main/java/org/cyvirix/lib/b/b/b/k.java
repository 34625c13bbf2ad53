package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares the image to Weibo (com.sina.weibo).
 */
public class k {

    public static void a(Activity activity, Uri uri) {
        f.toApp(activity, uri, "com.sina.weibo");
    }
}
