/*
 * Exercises EditorActivity and its tool bars on a photo painted here with a known color layout, so
 * pixel checks can tell where each region went after a filter, turn, flip or crop. The activity
 * field and the open, tool, click and settle helpers come from EditorDriver. Each test opens a
 * photo, opens one tool, works its controls and taps OK, then compares the bitmap shown in
 * R.id.display before and after. OK finishes asynchronously: ok() waits until the display holds a
 * different bitmap object, then settles. Other tests cover cancel, the back key, saving to share,
 * bars built from XML, and the adjust filters at their neutral points.
 */
package com.lanvaria.photoeditor.perfectcamera.editor;

import static org.junit.Assert.*;
import static org.cyvirix.lib.AsyncWait.waitUntil;
import static org.cyvirix.lib.TestImages.solid;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lanvaria.photoeditor.perfectcamera.EditorDriver;
import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.activity.EditorActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.PipCameraConfig;
import com.lanvaria.photoeditor.perfectcamera.activity.ShareActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_AMenu_Editor.EditorMenu;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_BMenu_Editor_Leak;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_BMenu_Filter;
import com.lanvaria.photoeditor.perfectcamera.activity.part.SquareView;
import com.lanvaria.photoeditor.perfectcamera.resource.lens.BarResourceAdapter;

import org.cyvirix.instafilter.AdjustValueMapper;
import org.cyvirix.instafilter.FilterFactory;
import org.cyvirix.lib.filter.gpu.GPUImageView;
import org.cyvirix.lib.filter.gpu.adjust.*;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cyvirix.lib.filter.gpu.normal.GPUImageNoFilter;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor and its tools, run on EditorActivity as the app starts it, on a photo written here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest extends EditorDriver {

    /**
     * The two colors differ widely in every channel, so a swapped half shows up. assertNear then
     * allows 2 per channel.
     */
    private static final int RED = Color.rgb(200, 60, 40), BLUE = Color.rgb(40, 80, 200);

    /** A w x h photo: left half RED, right half BLUE, a GREEN block in the bottom-left corner. */
    private static Bitmap photo(int w, int h) {
        Bitmap b = solid(w, h, RED);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setColor(BLUE);
        // For 640x480 the blue half starts at x = 320, and the green block covers x 0 to 160 and y
        // 360 to 480.
        c.drawRect(w / 2f, 0, w, h, p);
        p.setColor(Color.GREEN);
        c.drawRect(0, h * 3 / 4f, w / 4f, h, p);
        return b;
    }

    /**
     * Returns what the editor shows after loading, which may differ in size from the photo that
     * was passed in.
     */
    private Bitmap open(int w, int h) throws Exception {
        open(photo(w, h));
        return shown();
    }

    private Bitmap shown() {
        Drawable d = ((ImageView) activity.findViewById(R.id.display)).getDrawable();
        // Returns null rather than failing when the display holds no bitmap drawable.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private GPUImageView gpu() {
        return activity.findViewById(R.id.editor);
    }

    /**
     * Passes a null view and uses the position as the id, firing the list's item listener as a tap
     * would.
     */
    private void pick(int listId, int position) {
        ((AdapterView<?>) activity.findViewById(listId)).performItemClick(null, position, position);
    }

    /**
     * Setting progress from code reports fromUser as false, so these tests rely on the tools
     * applying values whatever that flag says.
     */
    private void progress(int seekBarId, int value) {
        ((SeekBar) activity.findViewById(seekBarId)).setProgress(value);
    }

    /** Taps OK and returns the image shown once the tool has closed. */
    private Bitmap ok(Bitmap before) {
        click(R.id.editortmenu_layout_ok);
        // Compares by identity, not pixels, so OK must leave a new bitmap object in the display.
        waitUntil(() -> shown() != before);
        settle();
        return shown();
    }

    private static int[] rgb(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        return new int[] { Color.red(c), Color.green(c), Color.blue(c) };
    }

    private static void assertNear(int expected, int actual) {
        // Checks the red, green and blue bytes at shifts 16, 8 and 0, each within 2, and ignores
        // alpha. For example, 0xC83C28 matches 0xC93B28.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals((expected >> shift) & 0xff, (actual >> shift) & 0xff, 2);
        }
    }

    private static void assertChanged(Bitmap before, Bitmap after) {
        assertEquals(before.getWidth(), after.getWidth());
        assertEquals(before.getHeight(), after.getHeight());
        // Only (10, 10) is compared; it lies in the red half of the test photo.
        assertNotEquals(before.getPixel(10, 10), after.getPixel(10, 10));
    }

    @Test
    public void opensThePhotoWithOddSidesTrimmedToEven() throws Exception {
        // Each odd side loses one pixel: 641x481 opens as 640x480. The GPU render must match in
        // size and color.
        Bitmap b = open(641, 481);
        assertEquals(640, b.getWidth());
        assertEquals(480, b.getHeight());
        assertNear(RED, b.getPixel(10, 10));
        assertNear(BLUE, b.getPixel(630, 470));
        Bitmap render = gpu().getBitmap();
        assertEquals(640, render.getWidth());
        assertNear(RED, render.getPixel(10, 10));
    }

    @Test
    public void anEmptyPathToastsAndFinishes() {
        Intent intent = new Intent().putExtra("SelectPicturePath", Uri.parse(""));
        // create() alone is enough: the toast and finish happen during onCreate.
        EditorActivity a = Robolectric.buildActivity(EditorActivity.class, intent).create().get();
        assertEquals(a.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void sceneOkBakesThePreset() throws Exception {
        Bitmap before = open(640, 480);
        tool(EditorMenu.Scene);
        click(R.id.editorbmenu_scene_layout_night);
        assertChanged(before, ok(before));
    }

    @Test
    public void filterOkBakesTheChosenFilterAtItsMix() throws Exception {
        Bitmap before = open(640, 480);
        tool(EditorMenu.Filter);
        // Picks the item at position 16. A mix of 0 must reproduce the original pixel exactly, and
        // a mix of 100 must change it.
        pick(R.id.editorbmenu_filter_listview, 16);
        progress(R.id.editorbmenu_filter_seekbar_mix, 0);
        Bitmap none = gpu().getBitmap();
        assertEquals(before.getPixel(10, 10), none.getPixel(10, 10));
        progress(R.id.editorbmenu_filter_seekbar_mix, 100);
        assertChanged(before, ok(before));
    }

    @Test
    public void leakOkScreensTheLeakOverThePhoto() throws Exception {
        Bitmap before = open(640, 480);
        tool(EditorMenu.Leak);
        pick(R.id.editorbmenu_leak_listview, 0);
        // The texture arrives asynchronously. Tapping OK while the no-op filter is still set would
        // bake nothing.
        waitUntil(() -> !(gpu().getFilter() instanceof GPUImageNoFilter));
        Bitmap after = ok(before);
        assertChanged(before, after);
        int[] was = rgb(before, 10, 10), is = rgb(after, 10, 10);
        for (int i = 0; i < 3; i++) {
            // A screen blend can only raise each channel; 1 is allowed for rounding.
            assertTrue("screen only lightens", is[i] >= was[i] - 1);
        }
    }

    @Test
    public void retroOkBlendsTheTexture() throws Exception {
        Bitmap before = open(640, 480);
        tool(EditorMenu.Retro);
        pick(R.id.editorbmenu_retro_listview, 1);
        waitUntil(() -> !(gpu().getFilter() instanceof GPUImageNoFilter));
        assertChanged(before, ok(before));
    }

    @Test
    public void colorSaturationZeroOkGivesGreyPixels() throws Exception {
        Bitmap before = open(640, 480);
        tool(EditorMenu.Color);
        // At saturation 0, red and green, and green and blue, must lie within 2 of each other, at
        // both a red pixel and a blue pixel.
        progress(R.id.editorbmenu_color_seekbar, 0);
        Bitmap after = ok(before);
        for (int[] c : new int[][] { rgb(after, 10, 10), rgb(after, 630, 470) }) {
            assertEquals(c[0], c[1], 2);
            assertEquals(c[1], c[2], 2);
        }
    }

    @Test
    public void adjustUpdatesOneFilterPerKindAndOkBakesIt() throws Exception {
        Bitmap before = open(640, 480);
        // Adjuts is the menu constant as spelled.
        tool(EditorMenu.Adjuts);
        // Two moves of the first slider must replace its filter, not stack a second one. After
        // switching to brightness, the group holds exactly one exposure and one brightness filter.
        progress(R.id.editorbmenu_adjust_seekbar, 70);
        progress(R.id.editorbmenu_adjust_seekbar, 90);
        click(R.id.editorbmenu_adjust_layout_brightness);
        progress(R.id.editorbmenu_adjust_seekbar, 60);
        GPUImageFilterGroup group = (GPUImageFilterGroup) gpu().getFilter();
        assertEquals(2, group.getFilters().size());
        assertTrue(group.getFilters().get(0) instanceof GPUImageExposureFilter);
        assertTrue(group.getFilters().get(1) instanceof GPUImageBrightnessFilter);
        Bitmap after = ok(before);
        // RED's green channel, 60, must rise after the exposure and brightness changes are baked.
        assertTrue(rgb(after, 10, 10)[1] > rgb(before, 10, 10)[1]);
    }

    @Test
    public void rotateAndFlipPreviewIsWhatOkBakes() throws Exception {
        // Turning 1280x960 right gives 960x1280 with the green corner at top-left, and the
        // vertical flip moves it to bottom-left. Red is checked at (600, 1270), which before the
        // flip was (600, 9) and before the turn was (9, 359): red, above the green block.
        Bitmap before = open(1280, 960);
        tool(EditorMenu.Editor);
        click(R.id.editorbmenu_rotate_layout_rrotate);
        click(R.id.editorbmenu_rotate_layout_vflip);
        Bitmap preview = gpu().getBitmap();
        Bitmap after = ok(before);
        assertEquals(960, after.getWidth());
        assertEquals(1280, after.getHeight());
        for (int[] p : new int[][] { { 10, 10 }, { 950, 10 }, { 10, 1270 }, { 950, 1270 } }) {
            // The four corners must match the GPU preview, so OK bakes exactly what was previewed.
            assertNear(preview.getPixel(p[0], p[1]), after.getPixel(p[0], p[1]));
        }
        assertNear(Color.GREEN, after.getPixel(10, 1270));
        assertNear(BLUE, after.getPixel(480, 10));
        assertNear(RED, after.getPixel(600, 1270));
    }

    @Test
    public void cancelRevertsFilterAndTurn() throws Exception {
        Bitmap before = open(640, 480);
        tool(EditorMenu.Scene);
        click(R.id.editorbmenu_scene_layout_night);
        assertFalse(gpu().getFilter() instanceof GPUImageNoFilter);
        // Cancel must restore the no-op filter and the unturned width, 640, and leave the very
        // same bitmap object shown. After cancel the bottom menu content must be empty.
        click(R.id.editortmenu_layout_cancel);
        settle();
        assertTrue(gpu().getFilter() instanceof GPUImageNoFilter);
        tool(EditorMenu.Editor);
        click(R.id.editorbmenu_rotate_layout_rrotate);
        assertEquals(480, gpu().getBitmap().getWidth());
        click(R.id.editortmenu_layout_cancel);
        settle();
        assertEquals(640, gpu().getBitmap().getWidth());
        assertSame(before, shown());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bar_bmenu_content)).getChildCount());
    }

    @Test
    public void squareOkMakesASquareOfTheImageQuality() throws Exception {
        Bitmap before = open(640, 480);
        tool(EditorMenu.Square);
        ((ViewGroup) activity.findViewById(R.id.square_bg_list)).getChildAt(0).performClick();
        // The first background tile's top-left pixel must be what SquareView draws near the top
        // edge of a 100 px square.
        int tile = BitmapFactory.decodeStream(activity.getAssets().open("bg/01.png")).getPixel(0, 0);
        assertNear(tile, ((SquareView) activity.findViewById(R.id.squareview)).createSquareBitmap(100).getPixel(50, 2));
        ViewGroup colors = activity.findViewById(R.id.listview_colorbar);
        ((ViewGroup) colors.getChildAt(0)).getChildAt(1).performClick();
        // Picks the second child of the first color row, then bakes.
        Bitmap after = ok(before);
        // The output side equals the image quality setting. The test expects a black band at the
        // top and the photo's red half at a quarter of the side from the left, halfway down.
        int size = PipCameraConfig.getImageQuality();
        assertEquals(size, after.getWidth());
        assertEquals(size, after.getHeight());
        assertNear(Color.BLACK, after.getPixel(size / 2, 2));
        assertNear(RED, after.getPixel(size / 4, size / 2));
    }

    @Test
    public void saveWritesTheJpegOnceAndOpensShare() throws Exception {
        open(640, 480);
        // Confirm is tapped twice, yet only one share start is expected; the null check after it
        // proves no second one was queued.
        click(R.id.topbar_confirm);
        click(R.id.topbar_confirm);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Bitmap saved = BitmapFactory.decodeStream(
                activity.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri"))));
        // Decodes the saved JPEG through the content resolver, from the URI string passed to the
        // share screen.
        assertEquals(640, saved.getWidth());
        assertEquals(480, saved.getHeight());
        assertNear(RED, saved.getPixel(10, 10));
    }

    private void assertLeaveDialog() {
        // The latest dialog must be the leave dialog. Its positive button finishes the activity
        // once the looper runs the posted work.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.box_back_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private void back() {
        // Calls onKeyDown directly, so only the activity's own key handling runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backAsksBeforeLeavingButCancelsAnOpenTool() throws Exception {
        Bitmap before = open(640, 480);
        // Keeps the loading dialog so the test can prove that back with a tool open shows no new
        // dialog.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        tool(EditorMenu.Scene);
        click(R.id.editorbmenu_scene_layout_night);
        back();
        settle();
        // The first back only cancels the tool: the filter is reset, the same bitmap stays shown,
        // and the second back asks to leave.
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(gpu().getFilter() instanceof GPUImageNoFilter);
        assertSame(before, shown());
        back();
        assertLeaveDialog();
    }

    @Test
    public void barsBuiltFromXmlKeepTheirIdAndATappedFilterReportsItsPosition() {
        Context context = RuntimeEnvironment.getApplication();
        // A bar built from XML attributes must keep the id given there.
        Bar_BMenu_Editor_Leak leak = new Bar_BMenu_Editor_Leak(context,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.id, "@+id/display").build());
        assertEquals(R.id.display, leak.getId());
        Bar_BMenu_Filter filters = new Bar_BMenu_Filter(context, null);
        filters.setSrc(solid(300, 300, RED));
        int[] reported = new int[2];
        filters.setOnFilterBarViewListener((res, name, current, last) -> {
            reported[0] = current;
            reported[1] = last;
        });
        // Tapping position 2 must report 2 as current and the adapter's item count as last.
        filters.onItemClick(null, null, 2, 2);
        assertEquals(2, reported[0]);
        assertEquals(new BarResourceAdapter(context).getCount(), reported[1]);
    }

    @Test
    public void anUndecodablePhotoStillEndsTheLoadingDialog() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        // Three bytes do not decode as an image, yet the loading dialog must still close.
        Files.write(broken.toPath(), new byte[] { 1, 2, 3 });
        Intent intent = new Intent().putExtra("SelectPicturePath", Uri.fromFile(broken));
        // Assigns the inherited activity field, so the driver's helpers act on this activity.
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        waitUntil(() -> !loading.isShowing());
    }

    @Test
    public void backAsksAgainOnceTheStickerBarClosedAfterAChoice() throws Exception {
        open(640, 480);
        tool(EditorMenu.Sticker);
        // After the sticker bar closes through its OK, back must go straight to the leave dialog.
        click(R.id.layout_ok);
        back();
        assertLeaveDialog();
    }

    @Test
    public void everyAdjustmentLeavesThePhotoAloneAtItsNeutralPoint() {
        Bitmap b = solid(8, 8, RED);
        // Each mapper at 50 (hue at 0) must give a filter that leaves RED within 2. The contrast
        // filter at 90 shows that the check can fail.
        GPUImageFilter[] neutral = { new GPUImageSaturationFilter(AdjustValueMapper.saturation(50)),
                new GPUImageRGBFilter(AdjustValueMapper.red(50), AdjustValueMapper.green(50), AdjustValueMapper.blue(50)),
                new GPUImageHueFilter(AdjustValueMapper.hue(0)),
                new GPUImageWhiteBalanceFilter(AdjustValueMapper.temperature(50)),
                new GPUImageExposureFilter(AdjustValueMapper.exposure(50)),
                new GPUImageBrightnessFilter(AdjustValueMapper.brightness(50)),
                new GPUImageContrastFilter(AdjustValueMapper.contrast(50)),
                new GPUImageSharpenFilter(AdjustValueMapper.sharpness(50)) };
        for (GPUImageFilter f : neutral) {
            assertNear(RED, FilterFactory.applyFilter(b, f).getPixel(4, 4));
        }
        assertNotEquals(RED, FilterFactory.applyFilter(b, new GPUImageContrastFilter(AdjustValueMapper.contrast(90))).getPixel(4, 4));
    }
}
