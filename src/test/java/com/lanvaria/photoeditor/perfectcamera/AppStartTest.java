/*
 * Checks start-up on a 360x640dp hdpi screen. It checks that the application object built the
 * shared font list, that the launcher intent resolves to MainActivity, and that the home screen
 * lays out its three labelled tiles and the navigation button. It then saves a rendering of the
 * decor view as a PNG file.
 */
package com.lanvaria.photoeditor.perfectcamera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanvaria.photoeditor.perfectcamera.activity.MainActivity;
import com.lanvaria.photoeditor.perfectcamera.application.SweetPIPCameraApplication;

import org.cyvirix.instatextview.textview.InstaTextView;
import org.cyvirix.lib.TestImages;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Starts the app as its launcher does and writes the home screen to target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStartTest {

    @Test
    public void launcherOpensHomeWithThreeTilesAndDrawerButton() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application class before the test runs, so its
        // onCreate has already finished here.
        assertTrue(app instanceof SweetPIPCameraApplication);
        // Application.onCreate built the font list from the factory and loaded the home font.
        assertEquals(2, InstaTextView.getTfList().size());
        // assertSame checks that InstaTextView and FontList share one list instance, so TextDrawer
        // resolves font indexes against the same fonts.
        assertSame(InstaTextView.getTfList(), org.cyvirix.lib.text.b.FontList.getFonts());
        assertNotNull(SweetPIPCameraApplication.mainTypeface);

        // The intent is taken from the package manager, as a launcher would get it, instead of
        // being built by hand.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and the first layout, so the views have
        // real sizes afterwards.
        Activity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        String[] words = {"Editor", "Camera", "PIP Camera"};
        int[] tiles = {R.id.ll_main_single, R.id.ll_main_camera, R.id.ll_main_pipcamera};
        for (int i = 0; i < 3; i++) {
            LinearLayout tile = home.findViewById(tiles[i]);
            // A positive height proves the tile was laid out, not just inflated; child 1 of each
            // tile is expected to be its caption.
            assertTrue(tile.isShown() && tile.getHeight() > 0);
            assertEquals(words[i], ((TextView) tile.getChildAt(1)).getText().toString());
        }
        assertTrue(home.findViewById(R.id.iv_main_navigation).isShown());

        // The whole decor view is rendered, so the system bars are part of the saved image.
        TestImages.write(TestImages.render(home.getWindow().getDecorView()), new File("target/home.png"),
                Bitmap.CompressFormat.PNG);
    }
}
