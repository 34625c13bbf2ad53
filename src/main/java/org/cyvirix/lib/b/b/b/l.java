package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares the image to WhatsApp (com.whatsapp).
 */
public class l {

    public static void a(Activity activity, Uri uri) {
        f.toApp(activity, uri, "com.whatsapp");
    }
}
