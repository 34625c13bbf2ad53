/*
 * Hands the image to one fixed app package through ImageShare.toApp, which opens the store page
 * when that app is missing.
 */
package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares the image to Facebook (com.facebook.katana).
 */
public class FacebookShare {

    public static void share(Activity activity, Uri uri) {
        ImageShare.toApp(activity, uri, "com.facebook.katana");
    }
}
