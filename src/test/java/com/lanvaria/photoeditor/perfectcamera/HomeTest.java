/*
 * Tests MainActivity's navigation. It checks that each tile starts the right screen, that back
 * closes an open drawer before it leaves, and that the recommendation button picks its app from a
 * cached list. The button uses a cached icon when one exists and opens a store page, falling back
 * to a fixed package without a cache. install and frames are also used by other tests.
 */
package com.lanvaria.photoeditor.perfectcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanvaria.photoeditor.perfectcamera.activity.CameraActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.CameraPhotoSelectorActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.MainActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.PIPCameraActivity;

import org.cyvirix.lib.TestImages;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * Registers a bare package with the shadow package manager, so that the app sees it as
     * installed.
     */
    static void install(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    /** Draws the screen frame by frame, so that the drawer's slide runs to its end. */
    static void frames(View view) {
        View root = view.getRootView();
        // Fifty 20ms steps give one second of virtual time, with a render each step so that the
        // slide animation advances on drawn frames.
        for (int i = 0; i < 50; i++) {
            TestImages.render(root);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void tilesOpenEditorPickerCameraAndPipCamera() {
        // The intent is null here, so the activity starts without the extras a launcher or other
        // screen might add.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ll_main_single).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraPhotoSelectorActivity.class.getName(), next.getComponent().getClassName());
        // The editor tile goes through the photo picker first and tells it where to go next with
        // this extra.
        assertEquals("editor", next.getStringExtra("whichActivity"));
        home.findViewById(R.id.ll_main_camera).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ll_main_pipcamera).performClick();
        assertEquals(PIPCameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensDrawerAndBackClosesItBeforeLeaving() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.iv_main_navigation).performClick();
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // The first back press only closes the drawer; the second, with the drawer closed,
        // finishes the activity.
        home.onBackPressed();
        frames(drawer);
        assertFalse(home.isFinishing());
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void cachedRecommendationShowsFirstMissingAppAndOpensItsStorePage() throws Exception {
        // The cache folder and file names follow the locations the home screen reads from external
        // storage.
        File dir = new File(Environment.getExternalStorageDirectory(), ".perfectcamera/rec_button");
        dir.mkdirs();
        String list = "[{\"name\":\"Have\",\"package\":\"com.example.have\",\"activity\":\"com.example.have.Main\",\"icon\":\"http://x/have.png\"},"
                + "{\"name\":\"Sample\",\"package\":\"com.example.sample\",\"activity\":\"com.example.sample.Main\",\"icon\":\"http://x/sample.png\"}]";
        Files.write(new File(dir, "rec_list.json").toPath(), list.getBytes(StandardCharsets.UTF_8));
        // The icon is stored under the md5 of its address with a .pdata suffix, which is how a
        // cached icon is matched to its list entry.
        TestImages.write(TestImages.solid(40, 40, 0xff3366cc),
                new File(dir, org.cyvirix.lib.c.Md5Util.md5("http://x/sample.png") + ".pdata"), Bitmap.CompressFormat.PNG);
        // The first list entry is installed, so the button must skip it and show the second one.
        install("com.example.have");

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView rec = home.findViewById(R.id.bt_rec);
        // The name and icon must both be in place right after setup, so they are loaded from the
        // cache and not over the network.
        assertEquals("Sample", ((TextView) home.findViewById(R.id.bt_rectext)).getText().toString());
        assertTrue(rec.getDrawable() instanceof BitmapDrawable);
        rec.performClick();
        assertEquals("market://details?id=com.example.sample", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutCacheRecommendationOpensDefaultAppStorePage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no cached list, the click goes straight to the store page of a built-in default
        // package.
        home.findViewById(R.id.bt_rec).performClick();
        assertEquals("market://details?id=com.lanvaria.photoeditor.sweetcamera.pipcamera",
                shadowOf(home).getNextStartedActivity().getDataString());
    }
}
