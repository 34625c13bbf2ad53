/*
 * Sends the image through a chooser limited to mail apps.
 */
package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares the image by e-mail: the chooser lists the apps that handle mailto:.
 */
public class EmailShare {

    public static void share(Activity activity, Uri uri) {
        Intent intent = ImageShare.imageIntent(uri, null);
        // The selector decides which apps are listed (those that handle mailto:), while the send
        // intent still carries the image to the chosen app.
        intent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        activity.startActivity(Intent.createChooser(intent, "Email"));
    }
}
