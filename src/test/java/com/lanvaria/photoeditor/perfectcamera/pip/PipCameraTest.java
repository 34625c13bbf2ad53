/*
 * Tests the picture-in-picture camera and its preview at a fixed 360x640 dp screen. setUp
 * registers one back camera and resets the static CameraSettings to index 0 and no filter, because
 * static settings outlive activities and tests. Helpers find the filter and shape strips inside
 * their containers and read expected frame pixels straight from each shape's mask asset. shoot
 * presses the shutter, then runs the main looper so the started intent can be read. Preview tests
 * feed that intent to PreviewPIPActivity and check rendered pixels at points scaled from the
 * shape's 612-unit window to the view's side.
 */
package com.lanvaria.photoeditor.perfectcamera.pip;

import static org.junit.Assert.*;
import static org.cyvirix.lib.AsyncWait.waitUntil;
import static org.cyvirix.lib.TestImages.render;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvaria.photoeditor.perfectcamera.activity.CameraPhotoSelectorActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.PIPCameraActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.PreviewPIPActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.ShareActivity;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;

import meltavik.best.libpipcamera.R;
import meltavik.best.libpipcamera.activity.TemplateCameraActivity;
import meltavik.best.libpipcamera.activity.TemplatePreviewActivity;
import meltavik.best.libpipcamera.resource.PipResource;
import meltavik.best.libpipcamera.resource.manager.ShapeManager;
import meltavik.best.libpipcamera.util.CameraSettings;
import meltavik.best.libpipcamera.view.PorterDuffXfermodeView;
import meltavik.best.libpipcamera.widget.filterbar.FilterItemAdapter;
import meltavik.best.libpipcamera.widget.filterbar.FilterResourceProvider;
import meltavik.best.libpipcamera.widget.filterbar.PreviewSelectorFilter;
import meltavik.best.libpipcamera.widget.filterbar.ViewSelectorFilter;
import meltavik.best.libpipcamera.widget.pipShapeBar.PIPShapeViewSelectorFilter;

import org.cyvirix.instafilter.res.FilterResource;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.TestDevice;
import org.cyvirix.lib.TestImages;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.util.PreferencesUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

/** The PIP camera and its preview, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PipCameraTest {

    @Before
    public void setUp() {
        TestDevice.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        // Without this reset, a filter chosen or swiped in one test would carry into the next.
        CameraSettings.setSelectedIndex(0);
        CameraSettings.setFilterType(GPUFilterType.NOFILTER);
    }

    private static PIPCameraActivity camera() {
        // Each call builds a new activity, which reads the saved likes again when it starts.
        return Robolectric.buildActivity(PIPCameraActivity.class).setup().get();
    }

    private static <T extends View> T selector(Activity a, int container, int child) {
        // The cast to T is unchecked: a wrong type fails only where the caller assigns the result.
        return (T) ((ViewGroup) a.findViewById(container)).getChildAt(child).findViewById(R.id.viewSelectorFilter);
    }

    private static int overlayPixel(Activity a, int shape, int x, int y) throws Exception {
        // Decodes the asset at the shape's getMaskPath; the expected frame pixels are read
        // straight from it.
        String path = ShapeManager.getInstance(a).getShapes().get(shape).getMaskPath();
        try (InputStream in = a.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in).getPixel(x, y);
        }
    }

    private static Intent shoot(PIPCameraActivity a) {
        a.findViewById(R.id.camera_shutter_filter_img).performClick();
        // Runs posted work so the capture can finish. With a timer set, nothing has started yet
        // and this returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void cameraShowsFrameOverLivePreviewWithBars() throws Exception {
        PIPCameraActivity a = camera();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Bitmap frame = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.pip_camera_frame)).getDrawable()).getBitmap();
        // The camera starts on shape 1; shape 0 is the plain full-square window checked later.
        assertEquals(overlayPixel(a, 1, 0, 0), frame.getPixel(0, 0));
        assertNotNull(selector(a, R.id.pip_camera_shape_container, 0));
        // Without liked filters the strip holds 15 items.
        assertEquals(15, ((ViewSelectorFilter) selector(a, R.id.pip_camera_filter_container, 0)).getCount());

        // The pull-down toggles. The first tap hides the shape strip and the filter layout, and
        // the second shows the shape strip again.
        a.findViewById(R.id.camera_pull_down_ly).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.pip_camera_shape_container).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) a.findViewById(R.id.pip_camera_filter_container)).getChildAt(0)
                .findViewById(R.id.layout_filter_container).getVisibility());
        a.findViewById(R.id.camera_pull_down_ly).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.pip_camera_shape_container).getVisibility());
    }

    @Test
    public void shapeBarChangesTheFrame() throws Exception {
        PIPCameraActivity a = camera();
        PIPShapeViewSelectorFilter shapes = selector(a, R.id.pip_camera_shape_container, 0);
        // Picking shape 5 must replace the frame image: its corner pixel now matches shape 5's
        // mask and not shape 1's.
        shapes.onItemClick(null, null, 5, 0);
        Bitmap frame = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.pip_camera_frame)).getDrawable()).getBitmap();
        assertEquals(overlayPixel(a, 5, 0, 0), frame.getPixel(0, 0));
        assertNotEquals(overlayPixel(a, 1, 0, 0), frame.getPixel(0, 0));
    }

    @Test
    public void likedFiltersComeFirstAndUnlikeRemoves() {
        PIPCameraActivity a = camera();
        ViewSelectorFilter filters = selector(a, R.id.pip_camera_filter_container, 0);
        View heart = a.findViewById(R.id.camera_like_filter_img);
        // Likes the filters at positions 3 and 5. The preference stores their names comma-joined,
        // in the order they were liked.
        filters.onItemClick(null, null, 3, 0);
        heart.performClick();
        filters.onItemClick(null, null, 5, 0);
        heart.performClick();
        assertEquals("Taylor,Monroe", PreferencesUtil.get(a, "setting", "filter_like"));

        PIPCameraActivity again = camera();
        ViewSelectorFilter reordered = selector(again, R.id.pip_camera_filter_container, 0);
        ListAccess list = new ListAccess(reordered);
        // 17 items means the two liked filters were added as copies at the front, pushing the
        // first regular item to index 2.
        assertEquals(17, reordered.getCount());
        assertEquals("Taylor", list.name(0));
        assertEquals("Monroe", list.name(1));
        assertEquals("Original", list.name(2));

        // Selecting a liked copy lights the heart, and tapping it removes only that name from the
        // preference.
        reordered.onItemClick(null, null, 0, 0);
        assertTrue(again.findViewById(R.id.camera_like_filter_img).isSelected());
        again.findViewById(R.id.camera_like_filter_img).performClick();
        assertEquals("Monroe", PreferencesUtil.get(again, "setting", "filter_like"));
    }

    /** Reads the strip's items through its list adapter. */
    private static class ListAccess {
        final android.widget.Adapter adapter;

        ListAccess(View selector) {
            // Reads the horizontal list's adapter inside the selector; each item is expected to be
            // a FilterResource.
            adapter = ((android.widget.AdapterView) selector.findViewById(R.id.horizontalListView2)).getAdapter();
        }

        String name(int i) {
            return ((FilterResource) adapter.getItem(i)).getName();
        }
    }

    private static void swipe(View v, float fromX, float toX) {
        // Strokes horizontally across the view from fromX to toX at the fixed 100 passed to
        // TestDevice.stroke.
        TestDevice.stroke(v, fromX, toX, 100);
    }

    @Test
    public void swipeMovesToNextAndPreviousFilter() {
        PIPCameraActivity a = camera();
        View touch = a.findViewById(R.id.pip_camera_touch);
        // A right-to-left swipe selects the next filter, index 1. Two left-to-right swipes then go
        // 1, 0 and wrap to 14, the last of 15 items.
        swipe(touch, 300, 50);
        assertEquals(GPUFilterType.SURI, CameraSettings.getFilterType());
        assertEquals(1, CameraSettings.getSelectedIndex());
        swipe(touch, 50, 300);
        swipe(touch, 50, 300);
        assertEquals(GPUFilterType.BETTY, CameraSettings.getFilterType());
        // A 30 px stroke is too short to count, so the index stays at 14.
        swipe(touch, 150, 180); // too short: no swipe
        assertEquals(14, CameraSettings.getSelectedIndex());
    }

    @Test
    public void shutterWithTimerAndGalleryOpenThePreview() throws Exception {
        PIPCameraActivity a = camera();
        ((ViewSelectorFilter) selector(a, R.id.pip_camera_filter_container, 0)).onItemClick(null, null, 2, 0);
        ((PIPShapeViewSelectorFilter) selector(a, R.id.pip_camera_shape_container, 0)).onItemClick(null, null, 3, 0);
        // The timer holds back the capture: no intent yet, the countdown shows, and running the
        // looper 4 s covers the 3 s wait.
        a.findViewById(R.id.pip_camera_timer).performClick(); // 3 s
        assertNull(shoot(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pip_camera_countdown).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewPIPActivity.class.getName(), preview.getComponent().getClassName());
        // The preview must receive the chosen shape index, the name of filter 2, the share class,
        // and the image as a file URI string.
        assertEquals(3, preview.getIntExtra(TemplateCameraActivity.EXTRA_SHAPE, -1));
        assertEquals("ALSA", preview.getStringExtra(TemplateCameraActivity.EXTRA_FILTER));
        assertEquals(ShareActivity.class.getName(), preview.getStringExtra(TemplateCameraActivity.EXTRA_SHARE));
        Bitmap shot = BitmapFactory.decodeStream(new java.io.FileInputStream(
                Uri.parse(preview.getStringExtra(TemplateCameraActivity.EXTRA_IMAGE)).getPath()));
        assertEquals(960, shot.getWidth()); // the 1280x960 sensor frame turned upright
        assertEquals(1280, shot.getHeight());

        // The gallery pick is answered with the shot's URI, which must be passed on to the next
        // started preview unchanged.
        a.findViewById(R.id.pip_camera_gallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CameraPhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        Uri picked = Uri.parse(preview.getStringExtra(TemplateCameraActivity.EXTRA_IMAGE));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked.toString(), shadowOf(a).getNextStartedActivity().getStringExtra(TemplateCameraActivity.EXTRA_IMAGE));
    }

    private static int blue(int c) {
        // Positive when blue beats red. Above 100 the pixel is taken as clearly blue.
        return Color.blue(c) - Color.red(c);
    }

    @Test
    public void previewComposesPhotoInWindowUnderFrameAndSavesToShare() throws Exception {
        Intent intent = shoot(camera());
        PreviewPIPActivity p = Robolectric.buildActivity(PreviewPIPActivity.class, intent).setup().get();
        View view = p.findViewById(R.id.pip_preview_view);
        int side = view.getWidth();
        // Shape windows are stored in 612-unit space; s scales them to pixels. band is half of
        // 5/153 of the side; for a 720 px side it rounds 11.76 to 12 px.
        float s = side / 612f;
        RectF win = TemplatePreviewActivity.shapeWindow(ShapeManager.getInstance(p).getShapes().get(1));
        int band = Math.round(5 * side / 153f / 2);
        Bitmap out = render(view);
        // A point 20 px above the window's bottom in its center column falls in the photo's lower
        // half, which is blue.
        int inside = out.getPixel((int) (win.centerX() * s), (int) (win.bottom * s) - 20);
        assertTrue(blue(inside) > 100); // the photo's lower half is blue
        // One band outside the window's right edge lies on the frame, so the rendered pixel must
        // equal the mask pixel at the same point on the mask's 153-unit scale.
        int frameX = (int) (win.right * s) + band, frameY = (int) (win.centerY() * s);
        assertEquals(overlayPixel(p, 1, Math.round(frameX * 153f / side), Math.round(frameY * 153f / side)),
                out.getPixel(frameX, frameY));

        ((PreviewSelectorFilter) selector(p, R.id.pip_preview_bar_container, 0)).onItemClick(null, null, 2, 0);
        Bitmap filtered = render(view);
        // Filter 2 must change the photo pixel sampled before.
        assertNotEquals(inside, filtered.getPixel((int) (win.centerX() * s), (int) (win.bottom * s) - 20));

        SeekBar blur = (SeekBar) p.findViewById(R.id.pip_preview_blur);
        blur.setProgress(100);
        // setProgress does not fire onStopTrackingTouch, which starts the blur, so it is called
        // directly.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        Bitmap blurred = render(view);
        long diff = 0;
        // Column side - 3 lies in the background beside the window; any summed change there shows
        // the blur was applied.
        for (int y = 0; y < side; y++) diff += Math.abs(blurred.getPixel(side - 3, y) - filtered.getPixel(side - 3, y));
        assertTrue(diff > 0);

        ((PIPShapeViewSelectorFilter) selector(p, R.id.pip_preview_bar_container, 1)).onItemClick(null, null, 5, 0);
        // Shape 5's frame is checked the same way, at its own window.
        RectF win5 = TemplatePreviewActivity.shapeWindow(ShapeManager.getInstance(p).getShapes().get(5));
        int x5 = (int) (win5.right * s) + band, y5 = (int) (win5.centerY() * s);
        assertEquals(overlayPixel(p, 5, Math.round(x5 * 153f / side), Math.round(y5 * 153f / side)),
                render(view).getPixel(x5, y5));

        p.findViewById(R.id.pip_preview_save).performClick();
        waitUntil(() -> shadowOf(p).peekNextStartedActivity() != null);
        Intent share = shadowOf(p).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertFalse(share.getStringExtra("uri").isEmpty());
        // Back finishes the preview.
        p.findViewById(R.id.pip_preview_back).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void shapeWindowAndPathsAreReadAsShapeManagerStoresThem() {
        // The shape list is read with a null context here; shape 1's window is given in 612-unit
        // space, and shape 0's covers the full square.
        List<PipResource> shapes = ShapeManager.getInstance(null).getShapes();
        PipResource shape0 = shapes.get(1);
        assertEquals(new RectF(51, 41, 407, 570), TemplatePreviewActivity.shapeWindow(shape0));
        assertEquals("pip/pip_mask0.png", shape0.getThumbPath());
        assertEquals("pip/pip_overlay0.png", shape0.getMaskPath());
        assertEquals(new RectF(0, 0, 612, 612), TemplatePreviewActivity.shapeWindow(shapes.get(0)));
    }

    /** While a new blur is made the preview still draws its old background. */
    @Test
    public void previewDrawsWhileItsBlurIsRedone() {
        PreviewPIPActivity p = Robolectric.buildActivity(PreviewPIPActivity.class, shoot(camera())).setup().get();
        PorterDuffXfermodeView view = p.findViewById(R.id.pip_preview_view);
        // Samples the background beside the photo, at mid-height.
        int x = view.getWidth() - 3, y = view.getHeight() / 2, before = render(view).getPixel(x, y);
        // Starts a new blur; rendering at once must still draw the old background, not an empty
        // one.
        view.applyBlurFilterAsync(GPUFilterType.NOFILTER);
        assertEquals(before, render(view).getPixel(x, y));
    }

    /** Cropping a square, immutable bitmap to its own size hands back a usable bitmap. */
    @Test
    public void centerCropOfASquareBitmapIsNotRecycled() {
        // An immutable square copy is cropped to its own side, the case where the crop may hand
        // back its input.
        Bitmap square = TestImages.solid(64, 64, Color.RED).copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(PorterDuffXfermodeView.centerCropSquare(square, 64).isRecycled());
    }

    /** A filter row bound again shows only its own filter's preview and selection. */
    @Test
    public void reusedFilterRowShowsOnlyItsOwnFilter() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        FilterResourceProvider res = new FilterResourceProvider(c);
        FilterItemAdapter adapter = new FilterItemAdapter(c, new ResourceHelper[]{res.getRes(0), res.getRes(1), res.getRes(2)});
        // Turns on icon caching. A red icon is put in the FilterIcon cache folder before any row
        // is bound.
        adapter.setSaveToCache(true);
        File dir = new File(c.getExternalCacheDir(), "FilterIcon");
        dir.mkdirs();
        TestImages.write(TestImages.solid(8, 8, Color.RED), new File(dir, "ALSA.jpg"), Bitmap.CompressFormat.JPEG);
        ViewGroup parent = new FrameLayout(c);
        View row = adapter.getView(0, null, parent);
        // Binding item 0 must render its preview and save NOFILTER.jpg.
        waitUntil(() -> new File(dir, "NOFILTER.jpg").exists()); // its preview is shown and saved
        // The same row is rebound to item 1, laid out, and drawn; drawing must not touch a
        // recycled preview.
        adapter.getView(1, row, parent);
        row.measure(0, 0);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        render(row); // draws no recycled preview
        // Rebinding to item 2 before item 1's preview lands must stop a stale preview from
        // reaching this row. Once item 2's icon is saved, the icon bitmap is still expected to be
        // null.
        adapter.getView(2, row, parent); // before the preview of item 1 lands
        waitUntil(() -> new File(dir, "SURI.jpg").exists());
        assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.item_icon_filter)).getDrawable()).getBitmap());
        // Selecting position 0 while the row shows item 2 must leave the row's label black.
        adapter.selectPosition(0);
        assertEquals(Color.BLACK, ((TextView) row.findViewById(R.id.textView1)).getCurrentTextColor());
    }
}
