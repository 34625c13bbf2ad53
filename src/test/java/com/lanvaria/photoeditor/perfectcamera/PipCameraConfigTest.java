/*
 * Checks two start-up decisions. The largest image side comes from the quality setting and the
 * heap class together, and the save folder prefers an existing SquarePic folder under Pictures
 * over the default DCIM location.
 */
package com.lanvaria.photoeditor.perfectcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.lanvaria.photoeditor.perfectcamera.activity.PicSaveLocator;
import com.lanvaria.photoeditor.perfectcamera.activity.PipCameraConfig;
import com.lanvaria.photoeditor.perfectcamera.application.SweetPIPCameraApplication;

import org.cyvirix.lib.bitmap.output.save.SaveDir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PipCameraConfigTest {

    @Test
    public void qualitySettingAndHeapGiveTheMaxSize() {
        SweetPIPCameraApplication app = (SweetPIPCameraApplication) RuntimeEnvironment.getApplication();
        int[] memoryClass = {32, 48, 64};
        String[] quality = {null, "high", "middle", "lower"};
        // Rows follow the quality values and columns the memory classes; for example, "middle" at
        // 48MB must give 800, and an unset quality behaves like "high".
        int[][] expected = {{720, 960, 1280}, {720, 960, 1280}, {600, 800, 960}, {480, 612, 800}};
        for (int m = 0; m < 3; m++) {
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(memoryClass[m]);
            // onCreate runs again after each change so that the application reads the new memory
            // class.
            app.onCreate();
            for (int q = 0; q < 4; q++) {
                // commit writes synchronously, so getImageQuality sees the value at once; a null
                // value stores no quality.
                app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("ImgQuality", quality[q]).commit();
                assertEquals(quality[q] + "@" + memoryClass[m], expected[q][m], PipCameraConfig.getImageQuality());
            }
        }
    }

    @Test
    public void saveLocatorPrefersSquarePicFolder() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        PicSaveLocator loc = new PicSaveLocator();
        // Before prepare and locate, the locator reports DCIM.
        assertEquals(SaveDir.DCIM, loc.getSaveLocation());
        new File(pictures, "InstaBox").mkdirs();
        new File(pictures, "SquarePic").mkdirs();
        // prepare and locate must both run before the result changes; with InstaBox and SquarePic
        // both present, SquarePic is chosen.
        loc.prepare();
        loc.locate();
        assertEquals("SquarePic", loc.getFolderName());
        assertEquals(SaveDir.PICTURESAPPDIR, loc.getSaveLocation());
    }
}
