package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares the image to WeChat (com.tencent.mm): a to a friend, b to Moments.
 */
public class j {
    static final String PKG = "com.tencent.mm";

    public static void a(Activity activity, Uri uri, String text) {
        f.toApp(activity, f.imageIntent(uri, text), PKG, "com.tencent.mm.ui.tools.ShareImgUI");
    }

    public static void b(Activity activity, Uri uri, String text) {
        f.toApp(activity, f.imageIntent(uri, text), PKG, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }
}
