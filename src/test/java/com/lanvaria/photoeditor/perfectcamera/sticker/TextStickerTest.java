package com.lanvaria.photoeditor.perfectcamera.sticker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.activity.EditorActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_AMenu_Editor.EditorMenu;
import com.lanvaria.photoeditor.perfectcamera.widget.label.ISShowTextStickerView;
import com.lanvaria.photoeditor.perfectcamera.widget.sticker.StickerNewBarView;
import com.miribex.libsticker.sticker2.StickerItemFactory.StickerItemTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Text and stickers in the editor, run on EditorActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {
    private static final int GREY = Color.rgb(128, 128, 128);
    private EditorActivity activity;

    private void open() throws Exception {
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(GREY);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("SelectPicturePath", Uri.fromFile(f));
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.display).getWidth() > 0
                && ((android.widget.ImageView) activity.findViewById(R.id.display)).getDrawable() != null);
    }

    private void tool(EditorMenu item) {
        activity.findViewById(R.id.editoramenu_content).findViewWithTag(item).performClick();
        settle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private ISShowTextStickerView layer() {
        return activity.findViewById(R.id.show_text_view);
    }

    private EditText field() {
        return activity.findViewById(R.id.label_fixed_view);
    }

    /** Marks stickers 0..n-1 of a page of the open sticker bar. */
    private void mark(StickerItemTag page, int n) {
        AdapterView<?> grid = activity.findViewById(R.id.vw_tool).findViewWithTag(page);
        if (grid == null) {
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page.ordinal());
            settle();
            grid = activity.findViewById(R.id.vw_tool).findViewWithTag(page);
        }
        for (int i = 0; i < n; i++) {
            grid.performItemClick(null, i, i);
        }
    }

    /** Sticker tool, mark n stickers of the first page, OK. */
    private void addStickers(int n) {
        int before = layer().getStickerCount();
        tool(EditorMenu.Sticker);
        mark(StickerItemTag.STICKER1, n);
        click(R.id.layout_ok);
        waitUntil(() -> layer().getStickerCount() == before + n);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Saves, and returns the JPEG written. */
    private Bitmap save() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
        click(R.id.topbar_confirm);
        for (int i = 0; i < 10; i++) { settle(); try { Thread.sleep(300);} catch (Exception e) {} System.out.println("DBG " + dir + " " + Environment.getExternalStorageDirectory() + " " + java.util.Arrays.toString(dir.list()) + " " + java.util.Arrays.toString(new File(Environment.getExternalStorageDirectory(), "Pictures").list())); try { java.lang.reflect.Field f = EditorActivity.class.getDeclaredField("exporting"); f.setAccessible(true); System.out.println("DBG exporting " + f.get(activity)); } catch (Exception e) {} }
        Bitmap[] saved = new Bitmap[1];
        waitUntil(() -> dir.list() != null && dir.list().length == 1
                && (saved[0] = BitmapFactory.decodeFile(dir.listFiles()[0].getPath())) != null);
        return saved[0];
    }
    static { org.robolectric.shadows.ShadowLog.stream = System.out; }

    /** How many pixels of the middle third differ clearly from grey. */
    private static int changedInMiddle(Bitmap b) {
        int n = 0;
        for (int y = b.getHeight() / 3; y < 2 * b.getHeight() / 3; y += 2) {
            for (int x = b.getWidth() / 3; x < 2 * b.getWidth() / 3; x += 2) {
                int c = b.getPixel(x, y);
                if (Math.abs(Color.red(c) - 128) + Math.abs(Color.green(c) - 128) + Math.abs(Color.blue(c) - 128) > 60) {
                    n++;
                }
            }
        }
        return n;
    }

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
        assertEquals(GREY, saved.getPixel(10, 10), 0x0a0a0a);
    }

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
        for (int i = 0; i < pager.getChildCount(); i++) System.out.println("DBG page " + pager.getChildAt(i).getLeft() + " " + pager.getScrollX() + " w " + pager.getWidth());
        AdapterView<?> page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (AdapterView<?>) pager.getChildAt(i);
            }
        }
        assertEquals("Love You", ((org.cyvirix.lib.text.draw.TextDrawer) page.getAdapter().getItem(0)).getText());
        page.performItemClick(null, 0, 0);
        assertEquals(1, layer().getStickerCount());
        assertFalse(pager.isShown());
    }

    @Test
    public void chosenStickersAreAddedAndTheBarCloses() throws Exception {
        open();
        tool(EditorMenu.Sticker);
        FrameLayout host = activity.findViewById(R.id.vw_tool);
        assertEquals(View.VISIBLE, host.getVisibility());
        assertTrue(host.getChildAt(0) instanceof StickerNewBarView);
        mark(StickerItemTag.STICKER1, 2);
        mark(StickerItemTag.STICKER2, 1);
        settle();
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/sticker_bar.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        click(R.id.layout_ok);
        waitUntil(() -> layer().getStickerCount() == 3);
        assertEquals(View.INVISIBLE, host.getVisibility());
        assertEquals(0, host.getChildCount());
    }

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

    @Test
    public void saveDrawsTheStickersIntoTheJpeg() throws Exception {
        open();
        addStickers(1);
        Bitmap saved = save();
        assertTrue(changedInMiddle(saved) > 100);
        assertEquals(GREY, saved.getPixel(10, 10), 0x0a0a0a);
    }
}
