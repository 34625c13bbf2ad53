/*
 * Checks how resource items load images according to their LocationType: from a cache file, an
 * asset, a named drawable, or an online name that falls back to the icon. Asynchronous loads are
 * collected through listener callbacks and waited for with AsyncWait, and the remaining tests
 * cover list entries and empty inputs.
 */
package org.cyvirix.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.lanvaria.photoeditor.perfectcamera.background.BackgroundList;
import com.lanvaria.photoeditor.perfectcamera.background.PuzzleResList;
import com.lanvaria.photoeditor.perfectcamera.material.MaterialRes;
import com.lanvaria.photoeditor.perfectcamera.resource.effect.LeakItem;
import com.miribex.libsticker.sticker.StickerResource;

import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.ResourceHelper.LocationType;
import org.cyvirix.lib.resource.ResourceItem;
import org.cyvirix.lib.resource.ImageResource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceLoadingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void imageIsReadFromWhereItsLocationTypePoints() throws Exception {
        // A real 8x6 red PNG in the cache dir, so CACHE loading with an absolute path can be
        // checked by pixel colour.
        File file = new File(context.getCacheDir(), "red.png");
        TestImages.write(TestImages.solid(8, 6, Color.RED), file, Bitmap.CompressFormat.PNG);
        LeakItem item = new LeakItem();
        item.setContext(context);
        item.setImageFileName(file.getAbsolutePath());
        item.setImageType(LocationType.CACHE);
        Bitmap fromFile = item.getLocalImageBitmap();
        assertEquals(Color.RED, fromFile.getPixel(3, 3));

        item.setImageFileName("bg/01.png");
        item.setImageType(LocationType.ASSERT);
        assertNotNull(item.getLocalImageBitmap());
        item.setImageType(LocationType.CACHE);
        // Under CACHE the name is read as a file path, so an asset name yields null.
        assertNull("an asset name is no file", item.getLocalImageBitmap());

        // an online image that is not cached falls back to the icon
        item.setIconFileName(file.getAbsolutePath());
        item.setIconType(LocationType.CACHE);
        // The width 8 matches the 8x6 icon file, which is how the fallback to the icon is
        // recognised.
        item.setImageFileName("http://example.invalid/sticker.png");
        item.setImageType(LocationType.ONLINE);
        assertEquals(8, item.getImageBitmap().getWidth());
    }

    @Test
    public void asyncImageLoadReportsFinishOrFailureOnTheMainThread() throws Exception {
        LeakItem item = new LeakItem();
        item.setImageFileName("bg/01.png");
        item.setImageType(LocationType.ASSERT);
        // An asset that exists arrives as a Bitmap; a missing path reaches onImageLoadFailed
        // instead.
        assertTrue(loadAsync(item) instanceof Bitmap);

        item.setImageFileName("no/such.png");
        assertEquals("failed", loadAsync(item));
    }

    /** What the listener is handed once the image loaded in the background: the bitmap or "failed". */
    private Object loadAsync(LeakItem item) {
        // The one-slot array lets the anonymous listener hand back either a Bitmap or the string,
        // and any non-null value ends the wait.
        final Object[] result = new Object[1];
        item.getAsyncImageBitmap(context, new ResourceItem.OnResImageLoadListener() {
            @Override
            public void onImageLoadFinish(Bitmap bitmap) {
                result[0] = bitmap;
            }

            @Override
            public void onImageLoadFailed() {
                result[0] = "failed";
            }
        });
        AsyncWait.waitUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void backgroundEntryLoadsItsIconAndImageFromAssets() {
        // Entry 0 of BackgroundList is named 01, keeps its icon in assets and loads both its
        // thumbnail and its image.
        ImageResource res = new BackgroundList().getRes(0);
        res.setContext(context);
        assertEquals("01", res.getName());
        assertEquals(LocationType.ASSERT, res.getIconType());
        assertNotNull(res.getThumbnail());
        assertNotNull(res.getImageBitmap());
    }

    @Test
    public void aResIconIsTheNamedDrawableAndEmptyListsOrUnnamedEntriesDoNotThrow() {
        StickerResource sticker = new StickerResource();
        sticker.setContext(context);
        sticker.setIconFileName("share_email");
        sticker.setIconType(LocationType.RES);
        Bitmap[] icon = new Bitmap[1];
        // No wait follows, so the test requires a RES icon to be delivered before
        // getAsyncIconBitmap returns.
        sticker.getAsyncIconBitmap(context, new ResourceHelper.OnImageLoadListener() {
            @Override
            public void onImageLoadFinished(Bitmap bitmap) {
                icon[0] = bitmap;
            }

            @Override
            public void onImageLoadFailed() {
            }
        });
        assertNotNull(icon[0]);
        // A fresh PuzzleResList has no entries, and two new MaterialRes objects are asserted not
        // to be equal.
        assertEquals(0, new PuzzleResList().getCount());
        assertFalse(new MaterialRes().equals(new MaterialRes()));
    }
}
