package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares the image to Weibo (com.sina.weibo).
 */
public class WeiboShare {

    public static void share(Activity activity, Uri uri) {
        ImageShare.toApp(activity, uri, "com.sina.weibo");
    }
}
