package org.cyvirix.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes images off the main thread and hands the result back on the main looper.
 */
public class AsyncBitmapLoader {

    private static final ExecutorService LOADS = Executors.newFixedThreadPool(2, r -> daemon(r, "bitmap-loader"));
    /** Saves get their own thread, so they never wait behind a list's icon loads. */
    private static final ExecutorService SAVES = Executors.newSingleThreadExecutor(r -> daemon(r, "bitmap-saver"));
    private static Handler mainHandler;

    /** Work delivered to the main thread. */
    public interface Result<T> {
        void deliver(T value);
    }

    /**
     * Decodes the image at uri, sampled so that its longer side is at most maxSide, and calls
     * the listener on the main thread (with null when it cannot be read).
     */
    public static void load(final Context context, final Uri uri, final int maxSide,
                            final OnBitmapLoadListener listener) {
        submit(() -> BitmapUtils.loadSampledBitmap(context, uri, maxSide),
                bitmap -> {
                    if (listener != null) {
                        listener.onBitmapLoaded(bitmap);
                    }
                });
    }

    /**
     * Runs work in the background and delivers its value on the main thread. An exception in
     * the work delivers null.
     */
    public static <T> void submit(final Callable<T> work, final Result<T> onMain) {
        run(LOADS, work, onMain);
    }

    /** As {@link #submit}, on the thread that writes files. */
    public static <T> void submitSave(final Callable<T> work, final Result<T> onMain) {
        run(SAVES, work, onMain);
    }

    private static <T> void run(ExecutorService executor, final Callable<T> work, final Result<T> onMain) {
        final Handler handler = mainHandler();
        executor.execute(() -> {
            T value = null;
            try {
                value = work.call();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            final T result = value;
            handler.post(() -> onMain.deliver(result));
        });
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
