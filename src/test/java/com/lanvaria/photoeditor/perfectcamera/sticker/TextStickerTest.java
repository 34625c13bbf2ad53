/*
 * Drives the editor's text and sticker tools on a plain grey 640x480 photo and checks both the
 * sticker layer and the JPEG written on save. The helpers build on the inherited open, click and
 * settle, and waitUntil covers the steps that finish asynchronously. Saved images are judged by
 * sampling: pixels near grey count as untouched, so text or stickers show up as changed pixels in
 * the middle third while a corner stays grey.
 */
package com.lanvaria.photoeditor.perfectcamera.sticker;

import static org.junit.Assert.*;
import static org.cyvirix.lib.AsyncWait.waitUntil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvaria.photoeditor.perfectcamera.EditorDriver;
import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_AMenu_Editor.EditorMenu;
import com.lanvaria.photoeditor.perfectcamera.widget.CustomEditText;
import com.lanvaria.photoeditor.perfectcamera.widget.label.ISShowTextStickerView;
import com.lanvaria.photoeditor.perfectcamera.widget.sticker.StickerNewBarView;
import com.miribex.libsticker.sticker2.StickerItemFactory.StickerItemTag;

import org.cyvirix.lib.TestImages;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Text and stickers in the editor, run on EditorActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest extends EditorDriver {
    /**
     * Fill of every test photo; grey(int) measures distance from the same 128 per channel, so the
     * two must change together.
     */
    private static final int GREY = Color.rgb(128, 128, 128);

    private void open() throws Exception {
        open(TestImages.solid(640, 480, GREY));
    }

    /**
     * Settling after each tool switch lets callers look up the tool's views straight away.
     */
    @Override
    protected void tool(EditorMenu item) {
        super.tool(item);
        settle();
    }

    private ISShowTextStickerView layer() {
        return activity.findViewById(R.id.show_text_view);
    }

    private EditText field() {
        return activity.findViewById(R.id.label_fixed_view);
    }

    /** Marks stickers 0..n-1 of a page of the open sticker bar. */
    private void mark(StickerItemTag page, int n) {
        // A ViewPager keeps only pages near the current one attached, so the grid for this tag may
        // not exist until the pager moves to that page.
        AdapterView<?> grid = activity.findViewById(R.id.vw_tool).findViewWithTag(page);
        if (grid == null) {
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page.ordinal());
            settle();
            grid = activity.findViewById(R.id.vw_tool).findViewWithTag(page);
        }
        for (int i = 0; i < n; i++) {
            // Each click toggles position i, so calling mark twice with the same n unmarks those
            // items again.
            grid.performItemClick(null, i, i);
        }
    }

    /** Sticker tool, mark n stickers of the first page, OK. */
    private void addStickers(int n) {
        // Counted first, so the wait below also works when stickers are already on the layer.
        int before = layer().getStickerCount();
        tool(EditorMenu.Sticker);
        mark(StickerItemTag.STICKER1, n);
        click(R.id.layout_ok);
        waitUntil(() -> layer().getStickerCount() == before + n);
    }

    /** Saves, and returns the JPEG written. */
    private Bitmap save() {
        // Pictures/<app name> on external storage; save expects it to hold only the file it
        // writes.
        File dir = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES + "/" + activity.getString(R.string.app_name));
        click(R.id.topbar_confirm);
        Bitmap[] saved = new Bitmap[1];
        // A file still being written decodes to null, so polling continues until exactly one file
        // exists and decodes; the array carries the bitmap out of the lambda.
        waitUntil(() -> dir.list() != null && dir.list().length == 1
                && (saved[0] = BitmapFactory.decodeFile(dir.listFiles()[0].getPath())) != null);
        return saved[0];
    }

    private static boolean grey(int c) {
        // Channel distances from 128 summed below 60: rgb(150,140,120) gives 22+12+8=42, so it
        // counts as grey.
        return Math.abs(Color.red(c) - 128) + Math.abs(Color.green(c) - 128) + Math.abs(Color.blue(c) - 128) < 60;
    }

    /** How many pixels of the middle third differ clearly from grey. */
    private static int changedInMiddle(Bitmap b) {
        int n = 0;
        // Every second pixel of the middle third; for 640x480 that is 80 rows by 107 columns, 8560
        // samples.
        for (int y = b.getHeight() / 3; y < 2 * b.getHeight() / 3; y += 2) {
            for (int x = b.getWidth() / 3; x < 2 * b.getWidth() / 3; x += 2) {
                n += grey(b.getPixel(x, y)) ? 0 : 1;
            }
        }
        return n;
    }

    /**
     * OK closes the entry, adds one item and draws it into the centre of the saved JPEG, leaving
     * the corner grey.
     */
    @Test
    public void textOpensTheEntryAndOkAddsTheTextToTheSavedImage() throws Exception {
        open();
        tool(EditorMenu.Text);
        assertTrue(field().isShown());
        field().setText("Hello");
        click(R.id.button_label_ok);
        assertFalse(field().isShown());
        assertEquals(1, layer().getStickerCount());
        Bitmap saved = save();
        assertEquals(640, saved.getWidth());
        assertTrue(changedInMiddle(saved) > 20);
        assertTrue(grey(saved.getPixel(10, 10)));
    }

    /**
     * A letter key passes the pre-IME stage and is typed by normal dispatch, while Back is
     * consumed in dispatchKeyEventPreIme.
     */
    @Test
    public void aHardwareKeyReachesTheCustomFieldWhileBackStopsBeforeTheInputMethod() {
        CustomEditText edit = new CustomEditText(RuntimeEnvironment.getApplication(), null);
        KeyEvent a = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        if (!edit.dispatchKeyEventPreIme(a)) {
            edit.dispatchKeyEvent(a);
        }
        assertEquals("a", edit.getText().toString());
        assertTrue(edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    /**
     * An empty OK adds nothing; once the add button reopens the entry, the Done action adds the
     * text just as OK does.
     */
    @Test
    public void anEmptyEntryAddsNothingAndDoneOnAddedTextDoes() throws Exception {
        open();
        tool(EditorMenu.Text);
        click(R.id.button_label_ok);
        assertEquals(0, layer().getStickerCount());
        click(R.id.editorbmenu_text_layout_add);
        assertTrue(field().isShown());
        field().setText("Hi");
        field().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, layer().getStickerCount());
    }

    @Test
    public void aReadyLabelFromTheSecondTabBecomesATextSticker() throws Exception {
        open();
        tool(EditorMenu.Text);
        click(R.id.button_label_list);
        click(R.id.btn_label_love);
        settle();
        ViewPager pager = activity.findViewById(R.id.label_view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.btn_label_love).isSelected());
        AdapterView<?> page = null;
        // Child order is not page order, so the current page is the child laid out at currentItem
        // times the pager width.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                page = (AdapterView<?>) pager.getChildAt(i);
            }
        }
        assertEquals("Love You", ((org.cyvirix.lib.text.draw.TextDrawer) page.getAdapter().getItem(0)).getText());
        page.performItemClick(null, 0, 0);
        assertEquals(1, layer().getStickerCount());
        assertFalse(pager.isShown());
    }

    /**
     * The first Back down/up pair hides only the label list and the second hides the entry, which
     * is why round 1 expects the field still shown.
     */
    @Test
    public void backClosesTheLabelListFirstThenTheEntry() throws Exception {
        open();
        tool(EditorMenu.Text);
        click(R.id.button_label_list);
        View list = activity.findViewById(R.id.label_view_pager);
        assertTrue(list.isShown());
        for (int i = 1; i <= 2; i++) {
            field().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            field().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(list.isShown());
            assertEquals(i == 1, field().isShown());
        }
        assertEquals(0, layer().getStickerCount());
    }

    /**
     * Marks from two pages add up, 3 counted against 8, and OK adds them all and empties the host.
     */
    @Test
    public void chosenStickersAreAddedAndTheBarCloses() throws Exception {
        open();
        tool(EditorMenu.Sticker);
        FrameLayout host = activity.findViewById(R.id.vw_tool);
        assertEquals(View.VISIBLE, host.getVisibility());
        assertTrue(host.getChildAt(0) instanceof StickerNewBarView);
        mark(StickerItemTag.STICKER1, 2);
        mark(StickerItemTag.STICKER2, 1);
        assertEquals("Stickers 3/8", ((TextView) activity.findViewById(R.id.sticker_top_label)).getText().toString());
        click(R.id.layout_ok);
        waitUntil(() -> layer().getStickerCount() == 3);
        assertEquals(View.INVISIBLE, host.getVisibility());
        assertEquals(0, host.getChildCount());
    }

    /**
     * Close drops a pending mark; a double tap unmarks, so the following OK adds nothing.
     */
    @Test
    public void aSecondTapUnmarksAndCloseOrAnEmptyOkAddsNothing() throws Exception {
        open();
        tool(EditorMenu.Sticker);
        mark(StickerItemTag.STICKER1, 1);
        click(R.id.vChooseStickerBack);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.vw_tool).getVisibility());
        tool(EditorMenu.Sticker);
        mark(StickerItemTag.STICKER1, 1);
        mark(StickerItemTag.STICKER1, 1);
        click(R.id.layout_ok);
        settle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.vw_tool).getVisibility());
        assertEquals(0, layer().getStickerCount());
    }

    /**
     * The limit counts stickers already on the layer: 3 plus 6 taps would make 9, so the extra
     * taps get a toast and OK leaves 8.
     */
    @Test
    public void thePickerStopsAtEightStickersInAll() throws Exception {
        open();
        addStickers(3);
        tool(EditorMenu.Sticker);
        mark(StickerItemTag.STICKER2, 3);
        mark(StickerItemTag.STICKER3, 3);
        assertEquals(activity.getString(R.string.max_selected_sticker_cnt), ShadowToast.getTextOfLatestToast());
        click(R.id.layout_ok);
        waitUntil(() -> layer().getStickerCount() == 8);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.vw_tool).getVisibility());
    }

    /**
     * Rotating right turns the sticker layer by 90 degrees too; cancelling the tool restores 0.
     */
    @Test
    public void stickersTurnWithTheImageAndComeBackOnCancel() throws Exception {
        open();
        addStickers(1);
        tool(EditorMenu.Editor);
        click(R.id.editorbmenu_rotate_layout_rrotate);
        assertEquals(90f, layer().getRotation(), 0.01f);
        click(R.id.editortmenu_layout_cancel);
        settle();
        assertEquals(0f, layer().getRotation(), 0.01f);
    }

    /**
     * One sticker must change over 100 of the 8560 samples, a higher bar than the 20 used for
     * text.
     */
    @Test
    public void saveDrawsTheStickersIntoTheJpeg() throws Exception {
        open();
        addStickers(1);
        Bitmap saved = save();
        assertTrue(changedInMiddle(saved) > 100);
        assertTrue(grey(saved.getPixel(10, 10)));
    }
}
