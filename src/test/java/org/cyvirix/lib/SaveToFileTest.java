/*
 * Robolectric tests, with native graphics so bitmaps really encode and decode, of the asynchronous
 * save path. SaveToFile.saveImage writes a bitmap into the Pictures folder and reports its path
 * and Uri, while BitmapSaver.saveToFile must route a failed save to the listener's exception
 * method. Each test captures the listener's arguments in a final array that the callback can write
 * to, then blocks in AsyncWait.waitUntil until the watched slot is filled.
 */
package org.cyvirix.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.cyvirix.lib.bitmap.output.save.BitmapSaver;
import org.cyvirix.lib.bitmap.output.save.SaveDir;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveToFileTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedJpegDecodesAndComesBackWithAMediaUri() throws Exception {
        Bitmap bitmap = TestImages.solid(40, 30, Color.BLUE);
        // Slot 0 takes the path and slot 1 the Uri; array slots are used because a lambda may not
        // assign to local variables.
        final Object[] done = new Object[2];
        SaveToFile.saveImage(context, bitmap, SaveDir.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG,
                (path, uri) -> {
                    done[0] = path;
                    done[1] = uri;
                });
        AsyncWait.waitUntil(() -> done[0] != null);
        String path = (String) done[0];
        assertTrue(path, path.contains("Pictures") && path.endsWith(".jpg"));
        assertNotNull(done[1]);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the header is read, so the mime type and size come
        // back in o without pixels being decoded.
        BitmapFactory.decodeFile(path, o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(40, o.outWidth);
        assertEquals(30, o.outHeight);
    }

    @Test
    public void failureReachesWhicheverFailureMethodTheListenerOverrides() throws Exception {
        // A recycled bitmap cannot be compressed, so this save is bound to fail.
        Bitmap recycled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        final Exception[] failed = new Exception[1];
        BitmapSaver.saveToFile(context, recycled, context.getCacheDir().getPath(), "x.jpg",
                Bitmap.CompressFormat.JPEG, new SaveDoneListener() {
                    @Override
                    public void onSaveDone(String filePath, Uri uri) {
                        fail("nothing to save");
                    }

                    @Override
                    public void onSavingException(Exception exception) {
                        failed[0] = exception;
                    }
                });
        AsyncWait.waitUntil(() -> failed[0] != null);
        assertNotNull(failed[0]);
    }
}
