/*
 * Drives the camera flow from shutter to follow-on screens under Robolectric. Before each test a
 * back and a front camera are registered and camera permission is granted. startCamera then builds
 * CameraActivity and fires its surface callbacks by hand, so the activity opens a camera and
 * starts previewing. Each next screen is built from the exact intent the previous one started, so
 * it sees only what was sent. Shot orientation is checked by finding where a red patch from the
 * sensor's top-left ends up.
 */
package com.lanvaria.photoeditor.perfectcamera.camera;

import static org.junit.Assert.*;
import static org.cyvirix.lib.AsyncWait.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.activity.CameraActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.CameraPhotoSelectorActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.EditorActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.PipCameraConfig;
import com.lanvaria.photoeditor.perfectcamera.activity.PreviewActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.SettingActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.ShareActivity;

import org.cyvirix.lib.TestDevice;
import org.cyvirix.lib.TestImages;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

import meltavik.best.libcamera.activity.TemplateCameraActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraFlowTest {

    /**
     * Runs before every test. The sensor orientations 90 and 270 are what the activity must turn
     * its preview and shots by; the back camera's 90 reappears as the display orientation asserted
     * in the first test.
     */
    @Before
    public void cameras() {
        TestDevice.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        TestDevice.addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Starts the camera screen as the home tile does, and lets its preview surface appear. */
    private static ActivityController<CameraActivity> startCamera() {
        // setup() runs create, start and resume, but the fake holder reports no surface of its
        // own. The callbacks are called here instead, over a copy of the list, so a callback that
        // adds or removes callbacks cannot disturb the loop.
        ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class).setup();
        SurfaceView sv = c.get().findViewById(R.id.camera_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(sv).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
        }
        return c;
    }

    private static Camera device(Activity a) {
        // Reads the activity's private field by reflection; after pause the test expects it to be
        // null.
        return ReflectionHelpers.getField(a, "camera");
    }

    private static Intent next(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // one start and a second call sees only a later one.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static PreviewActivity shoot(CameraActivity cam) {
        // The shutter is expected to start PreviewActivity at once, without running the looper,
        // and to name ShareActivity as the screen that follows a save.
        cam.findViewById(R.id.camera_btn_shutter).performClick();
        Intent i = next(cam, PreviewActivity.class);
        assertEquals(ShareActivity.class.getName(), i.getStringExtra(TemplateCameraActivity.EXTRA_SHARE_CLASS));
        return Robolectric.buildActivity(PreviewActivity.class, i).setup().get();
    }

    private static Bitmap shown(Activity preview) {
        // Assumes the preview holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.preview_image)).getDrawable()).getBitmap();
    }

    private static boolean red(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        // Green is ignored. rgb(200, 60, 40) counts as red, while rgb(40, 80, 200) fails both
        // tests.
        return Color.red(c) > 180 && Color.blue(c) < 100;
    }

    private static void flashModes(int id, String... modes) {
        // The test relies on the flash modes set on these parameters being what the activity later
        // sees when it opens the same id. Calling flashModes(1) with no modes leaves the front
        // camera with none.
        Camera c = Camera.open(id);
        shadowOf(c.getParameters()).setSupportedFlashModes(modes);
        c.release();
    }

    @Test
    public void cameraOpensSwitchesFlashesAndReleasesOnPause() {
        // The back camera offers four modes and the front none, so the flash button shows for the
        // back camera and must be GONE after switching.
        flashModes(0, "off", "auto", "on", "torch");
        flashModes(1);

        ActivityController<CameraActivity> c = startCamera();
        CameraActivity a = c.get();
        Camera back = device(a);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isPreviewing());
        assertEquals(90, shadowOf(back).getDisplayOrientation());

        Button flash = a.findViewById(R.id.camera_btn_flash);
        assertEquals(View.VISIBLE, flash.getVisibility());
        // The label starts at auto, not at the list's first entry. Each click moves one step:
        // auto, then on, then off, as the two clicks below show.
        assertEquals("Flash: auto", flash.getText().toString());
        flash.performClick();
        assertEquals("on", back.getParameters().getFlashMode());
        flash.performClick();
        assertEquals("off", back.getParameters().getFlashMode());
        assertEquals("Flash: off", flash.getText().toString());

        // Switching must release the back camera before the front one is opened, or both would be
        // held at once.
        a.findViewById(R.id.camera_btn_switch).performClick();
        assertTrue(shadowOf(back).isReleased());
        Camera front = device(a);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isPreviewing());
        assertEquals(View.GONE, flash.getVisibility());

        // Pause must release the camera and clear the field. Resume reopens id 1, the last one
        // used, not the default 0.
        c.pause();
        assertTrue(shadowOf(front).isReleased());
        assertNull(device(a));
        c.resume();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(device(a)).isPreviewing());
    }

    @Test
    public void shotReachesPreviewTurnedUpright() {
        CameraActivity cam = startCamera().get();
        // The picture size is read from the back camera before the shot, so it can be compared
        // with the turned result.
        Camera.Size size = device(cam).getParameters().getPictureSize();
        Bitmap shot = shown(shoot(cam));
        // the 90-degree back sensor: sides swap and the sensor's top-left lands top-right
        assertEquals(size.height, shot.getWidth());
        // For example, a 1280x960 picture is shown 960 wide and 1280 tall.
        assertEquals(size.width, shot.getHeight());
        // Points 20 px in from the corners keep the checks off the edges. Only the top-right
        // corner may be red.
        assertTrue(red(shot, shot.getWidth() - 20, 20));
        assertFalse(red(shot, 20, 20));
        assertFalse(red(shot, shot.getWidth() - 20, shot.getHeight() - 20));
    }

    @Test
    public void frontShotIsTurnedAndMirrored() {
        CameraActivity cam = startCamera().get();
        cam.findViewById(R.id.camera_btn_switch).performClick();
        Bitmap shot = shown(shoot(cam));
        // 270 degrees clockwise, then mirrored: the sensor's top-left lands bottom-right
        assertTrue(red(shot, shot.getWidth() - 20, shot.getHeight() - 20));
        assertFalse(red(shot, shot.getWidth() - 20, 20));
        assertFalse(red(shot, 20, shot.getHeight() - 20));
    }

    @Test
    public void previewEditOpensEditorAndBackReturns() {
        CameraActivity cam = startCamera().get();
        PreviewActivity preview = shoot(cam);
        // The URI the preview received must reach the editor unchanged under the
        // "SelectPicturePath" extra.
        Uri shot = preview.getIntent().getParcelableExtra(TemplateCameraActivity.EXTRA_IMAGE_URI);
        preview.findViewById(R.id.preview_btn_edit).performClick();
        Intent edit = next(preview, EditorActivity.class);
        assertEquals(shot, edit.getParcelableExtra("SelectPicturePath"));
        // The editor built from that intent must not finish itself, which shows it accepted the
        // URI.
        assertFalse(Robolectric.buildActivity(EditorActivity.class, edit).setup().get().isFinishing());
        preview.findViewById(R.id.preview_btn_back).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void previewSaveOpensShareWithUri() throws Exception {
        PreviewActivity preview = shoot(startCamera().get());
        preview.findViewById(R.id.preview_btn_save).performClick();
        // the save runs in the background and reports on the main thread
        waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null, 5000);
        Intent share = next(preview, ShareActivity.class);
        // The share screen gets the saved image as a string extra, not as a parcelable Uri.
        String uri = share.getStringExtra("uri");
        assertNotNull(uri);
        assertFalse(uri.isEmpty());
        assertFalse(Robolectric.buildActivity(ShareActivity.class, share).setup().get().isFinishing());
    }

    @Test
    public void galleryPickGoesToPreview() throws Exception {
        // A 64x48 image is used so that, if it shows at 64x48 in the preview, it was passed on
        // without being turned or scaled.
        Uri photo = TestImages.write(TestImages.solid(64, 48, Color.GREEN),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), Bitmap.CompressFormat.JPEG);
        CameraActivity cam = startCamera().get();
        cam.findViewById(R.id.camera_btn_gallery).performClick();
        // The gallery button starts the selector for a result, so it is read from the for-result
        // queue.
        Intent pick = shadowOf(cam).getNextStartedActivityForResult().intent;
        assertEquals(CameraPhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // the selector asks the system picker, which this run answers with the photo
        CameraPhotoSelectorActivity selector = Robolectric.buildActivity(CameraPhotoSelectorActivity.class, pick).setup().get();
        Intent system = shadowOf(selector).getNextStartedActivityForResult().intent;
        // Answers the selector's system pick. The selector must finish with a result, which this
        // run hands back to the camera by hand.
        shadowOf(selector).receiveResult(system, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(selector.isFinishing());
        shadowOf(cam).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        Intent i = next(cam, PreviewActivity.class);
        Bitmap shown = shown(Robolectric.buildActivity(PreviewActivity.class, i).setup().get());
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
    }

    @Test
    public void settingsChoiceChangesImageQuality() {
        CameraActivity cam = startCamera().get();
        cam.findViewById(R.id.camera_btn_setting).performClick();
        // The settings screen is built from the intent the camera started, so it sees only that
        // intent's extras.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, next(cam, SettingActivity.class)).setup().get();
        assertTrue(((RadioButton) s.findViewById(R.id.setting_quality_high)).isChecked());
        // PipCameraConfig is read statically, so the setting changed by the click shows here
        // without any intent.
        int high = PipCameraConfig.getImageQuality();
        s.findViewById(R.id.setting_quality_lower).performClick();
        assertTrue(PipCameraConfig.getImageQuality() < high);
        s.findViewById(R.id.setting_btn_back).performClick();
        assertTrue(s.isFinishing());
    }
}
