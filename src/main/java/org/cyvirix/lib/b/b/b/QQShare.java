/*
 * Passes the image to one fixed package through ImageShare.toApp, with the store page as the
 * fallback.
 */
package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares the image to QQ (com.tencent.mobileqq).
 */
public class QQShare {

    public static void share(Activity activity, Uri uri) {
        ImageShare.toApp(activity, uri, "com.tencent.mobileqq");
    }
}
