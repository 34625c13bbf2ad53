package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares the image to QQ (com.tencent.mobileqq).
 */
public class g {

    public static void a(Activity activity, Uri uri) {
        f.toApp(activity, uri, "com.tencent.mobileqq");
    }
}
