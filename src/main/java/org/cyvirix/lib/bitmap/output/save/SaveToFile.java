package org.cyvirix.lib.bitmap.output.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves a picture to shared storage (Pictures/&lt;app name&gt; or DCIM) and enters it in MediaStore.
 */
public class SaveToFile {

    /**
     * Writes bitmap as a new file and calls back on the main thread with its path and content Uri.
     */
    public static void saveImage(Context context, Bitmap bitmap, SaveDir saveDir,
                                 Bitmap.CompressFormat format, SaveDoneListener listener) {
        String mediaDir;
        if (saveDir == SaveDir.DCIM) {
            mediaDir = Environment.DIRECTORY_DCIM;
        } else {
            String folder = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            mediaDir = Environment.DIRECTORY_PICTURES + File.separator + folder;
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
                + "." + BitmapSaver.extension(format);
        File file = new File(new File(Environment.getExternalStorageDirectory(), mediaDir), name);
        BitmapSaver.save(context, bitmap, file, mediaDir, format, listener);
    }
}
