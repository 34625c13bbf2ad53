/*
 * Builds image send intents and starts them. share goes through the system chooser, while toApp
 * targets one package and falls back to that package's store page when it is not installed. The
 * app-specific classes of this package either build their intent here or pass a Uri to the short
 * toApp overload.
 */
package org.cyvirix.lib.b.b.b;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Image sharing. {@link #share(Activity, Uri)} is the generic share ("More"); the app-specific
 * share classes of this package all send through {@link #toApp}, which holds the one rule for a
 * missing app: its store page opens instead.
 */
public class ImageShare {

    /** Generic share: the system chooser over ACTION_SEND image/*. */
    public static void share(Activity activity, Uri uri) {
        activity.startActivity(Intent.createChooser(imageIntent(uri, null), "Share"));
    }

    /** ACTION_SEND image/* with the image as EXTRA_STREAM and, if not empty, text as EXTRA_TEXT. */
    static Intent imageIntent(Uri uri, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null && text.length() > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Lets the receiving app read a content Uri that it would otherwise have no permission to
        // open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Sends the intent to pkg (to its activity cls when cls is not null). If pkg is not installed,
     * opens its store page: market://, or the web store when no app takes market: links.
     */
    static void toApp(Activity activity, Intent intent, String pkg, String cls) {
        if (!org.cyvirix.lib.i.PackageCheck.isInstalled(activity, pkg)) {
            try {
                // Only the package check decides this branch; when the app is missing, the intent
                // itself is never sent.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            } catch (android.content.ActivityNotFoundException ex) {
                // If no app handles the web link either, this second startActivity throws and the
                // exception reaches the caller.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
            }
            return;
        }
        if (cls != null) {
            // Naming the class sends the intent straight to that activity; with only the package
            // set, the system chooses among that app's matching activities.
            intent.setClassName(pkg, cls);
        } else {
            intent.setPackage(pkg);
        }
        activity.startActivity(intent);
    }

    static void toApp(Activity activity, Uri uri, String pkg) {
        toApp(activity, imageIntent(uri, null), pkg, null);
    }
}
