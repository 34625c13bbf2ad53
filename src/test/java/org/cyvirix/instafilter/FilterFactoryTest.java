/*
 * Checks the filter layer on small solid bitmaps: an editor filter entry's thumbnail and its
 * asynchronous bake, that every preset changes a pixel and yields a colour of its own, and the
 * slider values at which AdjustValueMapper is neutral. grey accepts a pixel whose channels differ
 * by at most 1, the mark of a fully desaturated result.
 */
package org.cyvirix.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.lanvaria.photoeditor.perfectcamera.resource.effect.GpuFilterList;

import org.cyvirix.instafilter.resource.FilterResource;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.cyvirix.lib.AsyncWait.waitUntil;
import static org.cyvirix.lib.TestImages.solid;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterFactoryTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static boolean grey(int p) {
        return Math.abs(Color.red(p) - Color.green(p)) <= 1 && Math.abs(Color.green(p) - Color.blue(p)) <= 1;
    }

    /** Editor filter list entry: its thumbnail and its confirmed bake (async, new bitmap, main thread). */
    @Test
    public void filterListEntryThumbnailAndBake() throws Exception {
        // Entry 16 of the editor list is asserted to be CHARMES; the thumbnail made from a red
        // source then comes out grey.
        FilterResource res = (FilterResource) new GpuFilterList(ctx).getRes(16);
        assertEquals(GPUFilterType.CHARMES, res.getFilterType());
        Bitmap src = solid(8, 8, Color.rgb(200, 40, 40));
        res.setSrcBitmap(src);
        assertTrue(grey(res.getIconBitmap().getPixel(2, 2)));

        GPUImageFilter filter = FilterFactory.createFilter(ctx, res.getFilterType());
        final Bitmap[] result = new Bitmap[1];
        final boolean[] onMain = new boolean[1];
        // The callback records whether it ran on the main looper; waitUntil idles that looper,
        // which gives the posted callback its chance to run.
        FilterFactory.filterBitmap(src, filter, bmp -> {
            result[0] = bmp;
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
        });
        waitUntil(() -> result[0] != null);
        assertNotNull(result[0]);
        // The bake returns a new grey bitmap and leaves the red source pixels as they were.
        assertNotSame(src, result[0]);
        assertTrue(onMain[0]);
        assertTrue(grey(result[0].getPixel(4, 4)));
        assertEquals(Color.rgb(200, 40, 40), src.getPixel(4, 4));
    }

    @Test
    public void everyPresetShowsAndTheyTellApart() {
        Bitmap src = solid(8, 8, Color.rgb(120, 100, 80));
        Set<Integer> seen = new HashSet<>();
        int presets = 0;
        for (GPUFilterType t : GPUFilterType.values()) {
            // NOFILTER and the BLEND_ types are skipped; only the rest count as presets.
            if (t == GPUFilterType.NOFILTER || t.name().startsWith("BLEND_")) continue;
            presets++;
            int p = FilterFactory.applyFilter(src, FilterFactory.createFilter(null, t)).getPixel(0, 0);
            assertNotEquals(t.name(), src.getPixel(0, 0), p);
            seen.add(p);
        }
        // Equal sizes mean no two presets produced the same pixel, so every preset is told apart
        // by colour alone.
        assertEquals(presets, seen.size());
        assertEquals(src.getPixel(0, 0), FilterFactory.applyFilter(src,
                FilterFactory.createFilter(null, GPUFilterType.NOFILTER)).getPixel(0, 0));
    }

    @Test
    public void adjustNeutralPoints() {
        // Slider value 50 is the neutral middle for most adjustments; hue is neutral at 0, and
        // temperature maps 50 to 5000.
        assertEquals(1f, AdjustValueMapper.saturation(50), 0f);
        assertEquals(1f, AdjustValueMapper.red(50), 0f);
        assertEquals(1f, AdjustValueMapper.green(50), 0f);
        assertEquals(1f, AdjustValueMapper.blue(50), 0f);
        assertEquals(0f, AdjustValueMapper.hue(0), 0f);
        assertEquals(5000f, AdjustValueMapper.temperature(50), 0f);
        assertEquals(0f, AdjustValueMapper.exposure(50), 0f);
        assertEquals(0f, AdjustValueMapper.brightness(50), 0f);
        assertEquals(1f, AdjustValueMapper.contrast(50), 0f);
        assertEquals(0f, AdjustValueMapper.sharpness(50), 0f);
        assertTrue(AdjustValueMapper.temperature(100) > 5000f && AdjustValueMapper.contrast(0) < 1f);
    }
}
