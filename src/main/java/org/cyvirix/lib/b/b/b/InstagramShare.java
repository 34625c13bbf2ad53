/*
 * Sends the image to one app, either as a plain send or as a story, always through
 * ImageShare.toApp.
 */
package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares the image to Instagram (com.instagram.android).
 */
public class InstagramShare {
    static final String PKG = "com.instagram.android";

    /** story false: a feed post (ACTION_SEND); true: Instagram's add-to-story intent. */
    public static void share(Activity activity, Uri uri, boolean story) {
        Intent intent;
        if (story) {
            intent = new Intent("com.instagram.share.ADD_TO_STORY");
            // The story intent carries the image as its data rather than as EXTRA_STREAM, so it
            // sets its own read-permission flag.
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = ImageShare.imageIntent(uri, null);
        }
        ImageShare.toApp(activity, intent, PKG, null);
    }
}
