package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares the image to WeChat (com.tencent.mm): shareToFriend to a friend, shareToMoments to Moments.
 */
public class WeChatShare {
    static final String PKG = "com.tencent.mm";

    public static void shareToFriend(Activity activity, Uri uri, String text) {
        ImageShare.toApp(activity, ImageShare.imageIntent(uri, text), PKG, "com.tencent.mm.ui.tools.ShareImgUI");
    }

    public static void shareToMoments(Activity activity, Uri uri, String text) {
        ImageShare.toApp(activity, ImageShare.imageIntent(uri, text), PKG, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }
}
