package org.cyvirix.lib.bitmap.output.save;

import android.net.Uri;

/**
 * Result of a save, called on the main thread. A failure is reported through onSaveFail, whose
 * default passes it on to onSavingException, so a listener overrides whichever of the two it uses.
 */
public interface SaveDoneListener {
    void onSaveDone(String filePath, Uri uri);

    default void onSavingException(Exception exception) {
    }

    default void onSaveFail(Exception exception) {
        onSavingException(exception);
    }
}
