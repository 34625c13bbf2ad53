/*
 * Checks the pixel rules of the filters' Bitmap-in, Bitmap-out methods: saturation, channel
 * scaling, brightness, screen blending with a mix amount, GPUImageView's rotation and flips, and
 * FastBlurFilter. Inputs are solid bitmaps from TestImages, so each expected channel value can be
 * worked out by hand. Values are compared within one or two levels to allow for rounding.
 */
package org.cyvirix.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.cyvirix.lib.filter.cpu.normal.FastBlurFilter;
import org.cyvirix.lib.filter.gpu.GPUImageView;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageRGBFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageScreenBlendFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cyvirix.lib.filter.gpu.util.Rotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import static org.cyvirix.lib.TestImages.solid;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterRulesTest {

    @Test
    public void saturationZeroGivesGrey() {
        // At saturation 0 the channels collapse to one grey value, so red, green and blue must
        // agree.
        int p = new GPUImageSaturationFilter(0f).filter(solid(4, 4, Color.rgb(200, 50, 50))).getPixel(1, 1);
        assertEquals(Color.red(p), Color.green(p), 1);
        assertEquals(Color.green(p), Color.blue(p), 1);
    }

    @Test
    public void groupAppliesFiltersInOrderAndSeesLateAdds() {
        // The group starts empty, so filters arrive only through addFilter, and the second filter
        // call must see the brightness filter added after the first call.
        GPUImageFilterGroup group = new GPUImageFilterGroup(new ArrayList<GPUImageFilter>());
        group.addFilter(new GPUImageRGBFilter(0.5f, 1f, 1f));
        Bitmap src = solid(2, 2, Color.rgb(100, 100, 100));
        assertEquals(50, Color.red(group.filter(src).getPixel(0, 0)), 1);
        // Brightness 0.2 adds 0.2 * 255 = 51 to each channel.
        group.addFilter(new GPUImageBrightnessFilter(0.2f));
        int p = group.filter(src).getPixel(0, 0);
        assertEquals(101, Color.red(p), 1); // 100 * 0.5 + 51, not (100 + 51) * 0.5
        // Green is scaled by 1, so only the brightness acts: 100 + 51.
        assertEquals(151, Color.green(p), 1);
    }

    @Test
    public void screenBlendBrightensAndMixIsStrengthAgainstOriginal() {
        Bitmap src = solid(4, 4, Color.rgb(100, 100, 100));
        GPUImageScreenBlendFilter screen = new GPUImageScreenBlendFilter();
        screen.setBitmap(solid(2, 2, Color.rgb(100, 100, 100)));
        // Screen is 1 - (1 - a)(1 - b); with a = b = 100/255 ≈ 0.392 this gives 1 - 0.608² ≈
        // 0.630, about 161. Pixel (3, 3) lies outside the overlay's own 2x2 size and still gets
        // the blend.
        assertEquals(161, Color.red(screen.filter(src).getPixel(3, 3)), 1);
        screen.setMix(0.5f);
        // Mix 0.5 averages the original and the screen result: (100 + 161) / 2 ≈ 130.
        assertEquals(130, Color.red(screen.filter(src).getPixel(3, 3)), 2);
        screen.setMix(0f);
        Bitmap out = screen.filter(src);
        // Mix 0 reproduces the original's pixels, but in a new bitmap rather than the source
        // itself.
        assertNotSame(src, out);
        assertEquals(src.getPixel(0, 0), out.getPixel(0, 0));
    }

    @Test
    public void viewBitmapIsTurnedClockwiseAndFlippedOnImageAxes() {
        Bitmap img = solid(40, 20, Color.BLUE);
        for (int y = 0; y < 20; y++) for (int x = 0; x < 20; x++) img.setPixel(x, y, Color.RED); // left half red
        GPUImageView view = new GPUImageView(RuntimeEnvironment.getApplication());
        view.setImage(img);
        view.setRotation(Rotation.ROTATION_90, false, false);
        // ROTATION_90 swaps the sides of the 40 x 20 image, and getmImageWidth reports the turned
        // width of 20.
        Bitmap turned = view.getBitmap();
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertEquals(20, view.getmImageWidth());
        assertEquals(Color.RED, turned.getPixel(10, 5));   // left side went to the top
        assertEquals(Color.BLUE, turned.getPixel(10, 35));
        view.setFlipHorizontally(true);
        // The flip acts on the image's own axis before the turn: red moves to the right and then
        // to the bottom, leaving blue on top.
        assertEquals(Color.BLUE, view.getBitmap().getPixel(10, 5));
        // The flip setting stays in force when the rotation changes.
        view.setRotate(Rotation.NORMAL);
        assertEquals(Color.RED, view.getBitmap().getPixel(35, 10)); // mirrored: red on the right
    }

    @Test
    public void fastBlurSmoothsAnEdge() {
        Bitmap b = solid(40, 10, Color.BLACK);
        for (int y = 0; y < 10; y++) for (int x = 20; x < 40; x++) b.setPixel(x, y, Color.WHITE);
        // Radius 6 with false yields a new bitmap; the call with true below blurs in place and
        // returns the same object.
        Bitmap out = FastBlurFilter.blur(b, 6, false);
        assertNotSame(b, out);
        int edge = Color.red(out.getPixel(20, 5));
        // The pixel at the edge must be a blend, while columns 0 and 39, far beyond radius 6 from
        // the edge, keep pure 0 and 255.
        assertTrue(edge > 40 && edge < 215);
        assertEquals(0, Color.red(out.getPixel(0, 5)));
        assertEquals(255, Color.red(out.getPixel(39, 5)));
        assertSame(out, FastBlurFilter.blur(out, 6, true));
    }
}
