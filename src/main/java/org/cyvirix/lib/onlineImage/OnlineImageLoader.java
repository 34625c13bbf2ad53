/*
 * Serves images named by url from the cache folder only, decoded with a sample size. A shared lazy
 * singleton gives access to it. loadImage returns the bitmap at once, and on a miss it posts a
 * failure to the callback on the main looper, so the callback runs after loadImage has returned.
 */
package org.cyvirix.lib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.cyvirix.lib.c.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Images named by url, served from the local cache (cacheDir/onlineImage/&lt;md5 of url&gt;).
 * Nothing is downloaded: an image that is not cached fails through the callback.
 */
public class OnlineImageLoader {

    /**
     * Only onImageLoadFailed is called by the loader here, and only on a miss.
     */
    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap);

        void onImageLoadFailed(Exception exception);
    }

    /**
     * Created on the first getInstance call.
     */
    private static OnlineImageLoader instance;

    /**
     * Synchronized so that racing first calls create a single instance.
     */
    public static synchronized OnlineImageLoader getInstance() {
        if (instance == null) {
            instance = new OnlineImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached image at once; otherwise null, and the callback is told of the failure
     * on the main thread.
     */
    public Bitmap loadImage(Context context, final String url, final ImageCallback callback, int sampleSize) {
        // A missing file and an undecodable file both give null, and both lead to the failure
        // callback.
        Bitmap bitmap = getCachedBitmap(context, url, sampleSize);
        if (bitmap == null && callback != null) {
            // Posted even when called on the main thread, so the failure always arrives later,
            // never inside this call.
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onImageLoadFailed(new FileNotFoundException("not cached: " + url)));
        }
        return bitmap;
    }

    /** The cached image for url decoded with sampleSize, or null. */
    public Bitmap getCachedBitmap(Context context, String url, int sampleSize) {
        // Null context or url counts as a miss.
        if (context == null || url == null) {
            return null;
        }
        File file = getCacheFile(context, url);
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 0 or negative becomes 1 (full size); 2 halves width and height.
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** Where the copy of url is kept. */
    public File getCacheFile(Context context, String url) {
        // File name is the md5 of the url, inside cacheDir/onlineImage.
        return new File(new File(context.getCacheDir(), "onlineImage"), Md5Util.md5(url));
    }
}
