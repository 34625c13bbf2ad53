/*
 * Tests ShareActivity on an image written to the cache. It covers the square preview size, leaving
 * on an empty Uri, the save, more, home and back actions, and the per-region share slots. Each
 * slot either sends the image to its installed app or opens that app's store page.
 */
package com.lanvaria.photoeditor.perfectcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.photoeditor.perfectcamera.activity.MainActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.ShareActivity;

import org.cyvirix.lib.TestImages;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * A 400x300 solid green JPEG, so the preview has to fit a landscape image into a square.
     */
    private Uri photo() throws Exception {
        return TestImages.write(TestImages.solid(400, 300, 0xff20a060),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg"), Bitmap.CompressFormat.JPEG);
    }

    private ShareActivity open(Uri uri) {
        return Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("uri", uri.toString())).setup().get();
    }

    @Test
    public void showsTheSavedImageInASquarePreview() throws Exception {
        ShareActivity share = open(photo());
        ImageView preview = share.findViewById(R.id.share_imageview);
        assertTrue(preview.getDrawable() instanceof BitmapDrawable);
        DisplayMetrics dm = share.getResources().getDisplayMetrics();
        // The preview side is the smaller of 90% of the width and the height minus 180dp; at
        // 540x960px and density 1.5 that is min(486, 690) = 486.
        int size = Math.min(dm.widthPixels * 9 / 10, dm.heightPixels - (int) (180 * dm.density + 0.5f));
        assertEquals(size, preview.getLayoutParams().width);
        assertEquals(size, preview.getLayoutParams().height);
        // The top preview area is expected to stay hidden.
        assertEquals(View.GONE, share.findViewById(R.id.top_preview).getVisibility());
    }

    @Test
    public void emptyUriFinishes() {
        // Only create runs, because the activity finishes while it is being created when the Uri
        // is empty.
        assertTrue(Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("uri", "")).create().get().isFinishing());
    }

    @Test
    public void saveMoreHomeAndBack() throws Exception {
        Uri uri = photo();
        ShareActivity share = open(uri);
        share.findViewById(R.id.share_save).performClick();
        // The image is already saved, so save only reports its path in a toast.
        assertEquals("SaveTo:" + uri.getPath(), ShadowToast.getTextOfLatestToast());

        // More wraps an ACTION_SEND that carries the image stream in a system chooser.
        share.findViewById(R.id.share_more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        View home = share.findViewById(R.id.share_home);
        // The home button starts disabled and is enabled again after 500ms of virtual time.
        assertFalse(home.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(home.isEnabled());
        home.performClick();
        Intent main = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("backhome", false));
        // CLEAR_TOP together with the backhome extra returns to the existing home screen instead
        // of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // onKeyDown must report the back key as handled and finish the activity.
        assertTrue(share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(share.isFinishing());
        ShareActivity other = open(uri);
        other.findViewById(R.id.share_back_layout).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void globalSlotsSendToTheirAppsOrItsStorePage() throws Exception {
        Uri uri = photo();
        // Only the first slot's app is installed, so slot 1 sends directly and slot 2 falls back
        // to the store.
        HomeTest.install("com.instagram.android");
        ShareActivity share = open(uri);
        assertEquals("Instagram", ((TextView) share.findViewById(R.id.share_app_1_text)).getText().toString());
        share.findViewById(R.id.share_app_1).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("image/*", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The second slot's app is not installed, so the click opens its store page instead of
        // sending.
        share.findViewById(R.id.share_app_2).performClick();
        assertEquals("market://details?id=com.whatsapp", shadowOf(share).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseSlotsSendToWeChatMoments() throws Exception {
        Uri uri = photo();
        // Under the zh-rCN locale the first slot changes, and the app is again installed first so
        // that it sends directly.
        HomeTest.install("com.tencent.mm");
        ShareActivity share = open(uri);
        assertEquals("朋友圈", ((TextView) share.findViewById(R.id.share_app_1_text)).getText().toString());
        share.findViewById(R.id.share_app_1).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // This slot names the exact target activity rather than only a package, so the image goes
        // straight to that screen.
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", send.getComponent().getClassName());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
