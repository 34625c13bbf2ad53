package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares the image to WhatsApp (com.whatsapp).
 */
public class WhatsAppShare {

    public static void share(Activity activity, Uri uri) {
        ImageShare.toApp(activity, uri, "com.whatsapp");
    }
}
