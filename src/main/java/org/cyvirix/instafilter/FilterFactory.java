/*
 * Turns filter enum values into filter objects and runs them on bitmaps, either synchronously
 * through applyFilter or on one background thread through filterBitmap. Through lookOf, each named
 * preset maps to five numbers, and look turns these into a single colour matrix: a saturation
 * change followed by per-channel scales and an offset. Types without an entry, and null, fall back
 * to GPUImageNoFilter. Blend filters are built separately and carry their overlay bitmap. All
 * methods are static, and the private constructor keeps the class from being instantiated.
 */
package org.cyvirix.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.Handler;
import android.os.Looper;

import org.cyvirix.lib.filter.cpu.CPUFilterType;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.blend.GPUImageHardLightBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageMultiplyBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageNormalBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageOverlayBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageSoftLightBlendFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageColorMatrixFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageNoFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Builds filters and runs them on bitmaps (on the CPU; see GPUImageFilter).
 *
 * PLACEHOLDER LOOKS: the named presets (scenes SCENE_F_*, DAT_*, AMARO ... DOGPATCH, the camera
 * looks SURI ... BETTY and the CPU lens presets) were made from lookup tables and curves that are
 * not in this project. Each gets a plain placeholder look instead: one simple colour matrix
 * (saturation, channel scales, brightness offset), different for every preset, so each shows and
 * they tell apart. The Context is not needed for them and may be null.
 */
public final class FilterFactory {
    /**
     * One shared daemon thread: queued filter jobs run one at a time in the order they were
     * submitted, and the thread does not keep the process alive on its own.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // The thread name makes the worker easy to pick out in thread dumps.
            Thread t = new Thread(r, "FilterFactory");
            t.setDaemon(true);
            return t;
        }
    });

    private FilterFactory() {
    }

    public static GPUImageFilter createFilter(Context context, GPUFilterType type) {
        // The null check comes first because switching on a null enum throws NullPointerException.
        float[] p = type == null ? null : lookOf(type);
        // When lookOf has no numbers, the pass-through filter is returned, so this never returns
        // null.
        return p == null ? new GPUImageNoFilter() : new GPUImageColorMatrixFilter(look(p));
    }

    /** The placeholder look of a CPU (lens) preset; NOFILTER gives the pass-through filter. */
    public static GPUImageFilter createFilter(Context context, CPUFilterType type) {
        float[] p = type == null ? null : lookOf(type);
        // Follows the same rule as the GPU overload, but uses the lens table of
        // lookOf(CPUFilterType).
        return p == null ? new GPUImageNoFilter() : new GPUImageColorMatrixFilter(look(p));
    }

    /** A blend of the image with overlay by the given BLEND_* mode (normal for any other type). */
    public static GPUImageFilter createBlendFilter(Context context, GPUFilterType blendMode, Bitmap overlay) {
        GPUImageTwoInputFilter filter;
        // blendMode must not be null, because a switch on a null enum throws NullPointerException;
        // every type not listed falls to the normal blend.
        switch (blendMode) {
            case BLEND_OVERLAY:
                filter = new GPUImageOverlayBlendFilter();
                break;
            case BLEND_MULTIPLY:
                filter = new GPUImageMultiplyBlendFilter();
                break;
            case BLEND_SOFT_LIGHT:
                filter = new GPUImageSoftLightBlendFilter();
                break;
            case BLEND_HARD_LIGHT:
                filter = new GPUImageHardLightBlendFilter();
                break;
            default:
                filter = new GPUImageNormalBlendFilter();
                break;
        }
        // The overlay becomes the second input of the returned two-input filter.
        filter.setBitmap(overlay);
        return filter;
    }

    /** Filters src at once and returns a new bitmap; src is left as it is. */
    public static Bitmap applyFilter(Bitmap src, GPUImageFilter filter) {
        // Runs on the calling thread and blocks it for the whole filter pass; filterBitmap runs
        // this same call on the worker thread.
        return filter.filter(src);
    }

    /**
     * Filters src on a worker thread and hands the new bitmap to the listener on the main thread.
     * src must stay unrecycled until then.
     */
    public static void filterBitmap(final Bitmap src, final GPUImageFilter filter, final OnPostFilteredListener listener) {
        // The handler is bound to the main looper rather than the caller's, so this may be called
        // from any thread and the listener still runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                // If the filter throws here, nothing is posted and the listener is never called.
                final Bitmap result = applyFilter(src, filter);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked only on delivery; when it is null, the filter
                        // still runs and the result is dropped.
                        if (listener != null) listener.postFiltered(result);
                    }
                });
            }
        });
    }

    /** The same as {@link #filterBitmap}. */
    public static void applyFilterAsync(Bitmap src, GPUImageFilter filter, OnPostFilteredListener listener) {
        filterBitmap(src, filter, listener);
    }

    /** Colour matrix of {saturation, red scale, green scale, blue scale, brightness offset 0..255}. */
    static ColorMatrix look(float[] p) {
        // The matrix starts as the identity, so setSaturation replaces it with the saturation
        // matrix before the scales are applied.
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(p[0]);
        // postConcat applies the scale and offset after the saturation step. For example,
        // SCENE_F_BACKLIT {1, 1, 1, 1, 30} leaves saturation and channels unchanged and only adds
        // the offset 30.
        m.postConcat(GPUImageColorMatrixFilter.scaleOffset(p[1], p[2], p[3], p[4]));
        return m;
    }

    /** Placeholder look parameters of a preset; null for NOFILTER and the blend modes. */
    static float[] lookOf(GPUFilterType type) {
        // Each case returns a new array, so a caller that changes it affects no other filter. A
        // saturation of 0, as in CHARMES or GARBO, turns the image grey before the channel scales
        // tint it.
        switch (type) {
            case SCENE_F_DARKEN: return new float[] {1.1f, 1.08f, 1.0f, 0.9f, 10};
            case SCENE_F_CLOUDY: return new float[] {1.15f, 1.08f, 1.02f, 0.92f, 0};
            case SCENE_F_BACKLIT: return new float[] {1.0f, 1.0f, 1.0f, 1.0f, 30};
            case SCENE_F_FLASH: return new float[] {0.95f, 0.97f, 1.0f, 1.04f, -8};
            case SCENE_F_LANDSCAPE: return new float[] {1.3f, 1.0f, 1.05f, 1.02f, 0};
            case SCENE_F_NIGHT: return new float[] {0.9f, 0.9f, 0.95f, 1.12f, 15};
            case SCENE_F_SUNSET: return new float[] {1.2f, 1.15f, 0.98f, 0.85f, 0};
            case SCENE_F_FOOD: return new float[] {1.25f, 1.06f, 1.02f, 0.95f, 5};
            case SCENE_F_SANDSNOW: return new float[] {1.05f, 0.98f, 1.0f, 1.06f, 20};
            case SCENE_F_FLUORESCENT: return new float[] {1.0f, 1.06f, 0.93f, 1.05f, 0};
            case DAT_LANDIAO: return new float[] {0.9f, 0.9f, 1.0f, 1.2f, 0};
            case ABAO: return new float[] {1.1f, 1.1f, 1.0f, 1.05f, 8};
            case DAT_XIAOZHEN: return new float[] {1.05f, 0.95f, 1.05f, 1.05f, 12};
            case DAT_WEIMEI: return new float[] {0.95f, 1.08f, 1.0f, 1.04f, 10};
            case DAT_QINGXIN: return new float[] {0.85f, 0.95f, 1.05f, 1.08f, 15};
            case DAT_FENNEN: return new float[] {1.0f, 1.12f, 0.98f, 1.06f, 10};
            case DAT_LOMO: return new float[] {1.4f, 1.05f, 1.0f, 0.9f, -15};
            case RIXI: return new float[] {0.8f, 1.0f, 1.03f, 1.05f, 18};
            case AMARO: return new float[] {1.1f, 1.05f, 1.05f, 1.1f, 10};
            case HUDSON: return new float[] {1.0f, 0.95f, 1.0f, 1.15f, 5};
            case BRANNAN: return new float[] {0.8f, 1.1f, 1.05f, 0.9f, -5};
            case TOASTER: return new float[] {1.1f, 1.2f, 1.0f, 0.85f, 0};
            case HEFE: return new float[] {1.3f, 1.08f, 1.0f, 0.95f, -10};
            case XPRO2: return new float[] {1.35f, 1.0f, 1.05f, 0.9f, 0};
            case EARLYBIRD: return new float[] {0.75f, 1.12f, 1.0f, 0.85f, 10};
            case CHARMES: return new float[] {0f, 1.0f, 1.0f, 1.0f, 0};
            // For CLARENDON the image is turned grey first, then every channel is multiplied by
            // 1.05 and given the offset -10.
            case CLARENDON: return new float[] {0f, 1.05f, 1.05f, 1.05f, -10};
            case DOGPATCH: return new float[] {0f, 1.1f, 1.0f, 0.9f, 0};
            case SURI: return new float[] {1.1f, 1.05f, 1.0f, 1.0f, 6};
            case ALSA: return new float[] {0.9f, 1.0f, 1.05f, 1.1f, 0};
            case TAYLOR: return new float[] {1.2f, 1.1f, 1.0f, 0.95f, 0};
            case SOPHIA: return new float[] {1.0f, 1.08f, 1.04f, 1.0f, 12};
            case MONROE: return new float[] {1.15f, 1.12f, 0.95f, 1.0f, 4};
            case SHIRLEY: return new float[] {0.85f, 1.0f, 1.0f, 1.0f, 14};
            case GARBO: return new float[] {0f, 1.0f, 1.0f, 1.0f, 10};
            case VIVIEN: return new float[] {1.25f, 1.0f, 1.0f, 1.08f, 0};
            case AUDREY: return new float[] {0f, 1.0f, 1.0f, 1.1f, 0};
            case HEPBURN: return new float[] {0.7f, 1.05f, 1.0f, 0.95f, 6};
            case MIHO: return new float[] {1.0f, 0.95f, 1.08f, 1.0f, 8};
            case LILIANE: return new float[] {1.1f, 1.1f, 1.0f, 1.1f, -4};
            case INGRID: return new float[] {0.95f, 1.0f, 0.95f, 1.1f, 10};
            case BETTY: return new float[] {1.3f, 1.1f, 1.05f, 1.0f, 0};
            // Every type not listed above ends here, so createFilter gives it the pass-through
            // filter.
            default: return null;
        }
    }

    static float[] lookOf(CPUFilterType type) {
        // Lens presets use the same five-number layout as the GPU table; any type not listed,
        // NOFILTER included, returns null.
        switch (type) {
            case Y1974_SHOT: return new float[] {0.7f, 1.1f, 1.0f, 0.8f, 8};
            case ABSINTH_SHOT: return new float[] {1.1f, 0.9f, 1.15f, 0.9f, 0};
            case BUENOS_AIRES_SHOT: return new float[] {1.2f, 1.12f, 1.0f, 0.92f, 6};
            case DENIM_SHOT: return new float[] {0.9f, 0.9f, 1.0f, 1.15f, 0};
            case DENIM2_SHOT: return new float[] {0.8f, 0.85f, 0.95f, 1.2f, 5};
            case ROYAL_BLUE_SHOT: return new float[] {1.1f, 0.85f, 0.95f, 1.25f, 0};
            case SMOKY_SHOT: return new float[] {0.4f, 1.0f, 1.0f, 1.0f, -10};
            case TOASTER_SHOT: return new float[] {1.1f, 1.18f, 1.0f, 0.85f, 4};
            default: return null;
        }
    }
}
