/*
 * Runs the android.hardware.Camera preview for a screen whose subclasses name the preview,
 * gallery, share and settings activities. The camera is opened in onResume once the CAMERA
 * permission is held and released in onPause. The preview needs both an open camera and an
 * existing surface, so startPreview is called from both openCamera and surfaceCreated, and
 * whichever comes second starts it. The flags previewing and taking follow the device's state and
 * block a second shot, or a camera switch, while a picture is pending. A taken picture passes
 * through keepShot into the cache and then to openPreview, where a gallery pick also ends up.
 */
package meltavik.best.libcamera.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import meltavik.best.libcamera.R;

import org.cyvirix.lib.bitmap.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain camera screen: live preview, front/back switch, flash modes, shutter, gallery and settings.
 * A shot is decoded, turned upright, kept under the cache folder getShotFolderName() and shown by getPreviewActivityClass().
 */
public abstract class TemplateCameraActivity extends Activity implements SurfaceHolder.Callback {

    /** Parcelable Uri of the photo handed to the preview. */
    public static final String EXTRA_IMAGE_URI = "CameraImageUri";
    /** Class name of the share screen getShareActivityClass(), handed to the preview. */
    public static final String EXTRA_SHARE_CLASS = "CameraShareClass";

    private static final int REQUEST_GALLERY = 1001;
    private static final int REQUEST_PERMISSION = 1002;
    /**
     * The order of the flash cycle; only the modes the open camera supports are kept.
     */
    private static final String[] FLASH_ORDER = {Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON};

    private SurfaceView surfaceView;
    private Button flashButton;
    private Button switchButton;
    private Camera camera;
    /**
     * Indexed by camera id, and filled once in onCreate.
     */
    private Camera.CameraInfo[] cameraInfos;
    /**
     * -1 means the device has no camera, and openCamera then shows the not-available toast.
     */
    private int cameraId = -1;
    /**
     * Set by the surface callbacks; startPreview waits for it.
     */
    private boolean surfaceReady;
    private boolean previewing;
    /**
     * True from takePicture until its callback has run.
     */
    private boolean taking;
    /**
     * Limits the request to once per activity instance, so a refusal is not asked again on every
     * resume.
     */
    private boolean permissionAsked;
    /** The open camera's flash modes of FLASH_ORDER; they don't change while it is open. */
    private final List<String> flashModes = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_screen);
        surfaceView = (SurfaceView) findViewById(R.id.camera_surface);
        // Lets surfaceCreated and surfaceDestroyed drive surfaceReady.
        surfaceView.getHolder().addCallback(this);
        flashButton = (Button) findViewById(R.id.camera_btn_flash);
        switchButton = (Button) findViewById(R.id.camera_btn_switch);
        findViewById(R.id.camera_btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.camera_btn_setting).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(TemplateCameraActivity.this, getSettingActivityClass()));
            }
        });
        findViewById(R.id.camera_btn_gallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(TemplateCameraActivity.this, getPhotoSelectorActivityClass()), REQUEST_GALLERY);
            }
        });
        findViewById(R.id.camera_btn_shutter).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePhoto();
            }
        });
        flashButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nextFlashMode();
            }
        });
        switchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchCamera();
            }
        });
        // what each camera is (facing, sensor orientation) is read once
        cameraInfos = new Camera.CameraInfo[Camera.getNumberOfCameras()];
        for (int i = 0; i < cameraInfos.length; i++) {
            cameraInfos[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfos[i]);
        }
        // The switch button is hidden when there is only one camera.
        switchButton.setVisibility(cameraInfos.length > 1 ? View.VISIBLE : View.GONE);
        // Prefers the back camera, falls back to id 0, and gives -1 when there is no camera.
        cameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** Name of the cache folder that keeps the shots. */
    public String getShotFolderName() {
        return "camera";
    }

    /** Preview screen. */
    public abstract Class getPreviewActivityClass();

    /** Photo selector. */
    public abstract Class getPhotoSelectorActivityClass();

    /** Share screen. */
    public abstract Class getShareActivityClass();

    /** Settings screen. */
    public abstract Class getSettingActivityClass();

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 23 the permission is granted at install, so the check is skipped.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The screen is resumed again once the user has answered.
            if (!permissionAsked) {
                permissionAsked = true;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            }
            // Without the permission no camera is opened; after a refusal the screen stays without
            // a preview.
            return;
        }
        // Resuming again with the camera still open does nothing, because openCamera returns at
        // once.
        openCamera();
    }

    @Override
    protected void onPause() {
        // Released on every pause, so the camera is held only while the screen is in front;
        // onResume opens it again.
        releaseCamera();
        super.onPause();
    }

    private int findCamera(int facing) {
        for (int i = 0; i < cameraInfos.length; i++) {
            if (cameraInfos[i].facing == facing) {
                return i;
            }
        }
        // Asking for the front camera on a device with only a back camera at id 0 returns 0.
        return cameraInfos.length > 0 ? 0 : -1;
    }

    private void openCamera() {
        // A repeated call must not open the camera twice.
        if (camera != null) {
            return;
        }
        if (cameraId < 0) {
            Toast.makeText(this, R.string.libcam_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Camera.open throws a RuntimeException when the camera is in use or unavailable.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
            Toast.makeText(this, R.string.libcam_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // The orientation is set before the preview starts, for the current display rotation.
        camera.setDisplayOrientation(displayOrientation());
        Camera.Parameters params = camera.getParameters();
        // flashModes is filled once per open; releaseCamera clears it, so a switch builds it again
        // for the new camera.
        readFlashModes(params.getSupportedFlashModes());
        showFlashMode(params.getFlashMode());
        // Does nothing until the surface exists; surfaceCreated starts the preview later.
        startPreview();
    }

    private void releaseCamera() {
        if (camera != null) {
            // stopPreview is called only when a preview is running.
            if (previewing) {
                camera.stopPreview();
            }
            camera.release();
            camera = null;
        }
        // The flags are reset even when no camera was open, so the next open starts from a known
        // state.
        previewing = false;
        taking = false;
        flashModes.clear();
    }

    private void startPreview() {
        // All three gates must pass: an open camera, a ready surface, and no preview already
        // running.
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            // setPreviewDisplay can throw IOException, in which case previewing stays false.
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            previewing = true;
        } catch (IOException e) {
            Toast.makeText(this, R.string.libcam_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    /**
     * Size changes are ignored and the running preview is left as it is.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The preview stops with its surface, but the camera stays open until onPause.
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        previewing = false;
    }

    private Camera.CameraInfo cameraInfo() {
        return cameraInfos[cameraId];
    }

    /**
     * Turns the Surface rotation constants into degrees.
     */
    private int displayDegrees() {
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private int displayOrientation() {
        Camera.CameraInfo info = cameraInfo();
        // For a back sensor at 90 on a display at 0 the result is 90; for a front sensor at 270 on
        // a display at 0, pictureRotation gives 270 and (360 - 270) % 360 = 90.
        int rotation = pictureRotation(info);
        // the front preview is mirrored by the device, so the turn goes the other way
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - rotation) % 360 : rotation;
    }

    /** Clockwise turn that brings the sensor's picture upright on the current display. */
    private int pictureRotation(Camera.CameraInfo info) {
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For example, a front sensor at 270 on a display at 90 gives (270 + 90) % 360 = 0.
            return (info.orientation + displayDegrees()) % 360;
        }
        // Adding 360 keeps the result from going negative: a back sensor at 0 on a display at 270
        // gives (0 - 270 + 360) % 360 = 90.
        return (info.orientation - displayDegrees() + 360) % 360;
    }

    private void readFlashModes(List<String> supported) {
        // A null list, from a camera without flash, leaves flashModes empty.
        if (supported != null) {
            for (String m : FLASH_ORDER) {
                if (supported.contains(m)) {
                    flashModes.add(m);
                }
            }
        }
    }

    private void showFlashMode(String mode) {
        // With fewer than two modes, for example only off, there is nothing to cycle, so the
        // button is hidden.
        if (flashModes.size() < 2) {
            flashButton.setVisibility(View.GONE);
            return;
        }
        // A current mode outside FLASH_ORDER is shown as the first kept mode, while the camera's
        // own setting stays unchanged.
        if (!flashModes.contains(mode)) {
            mode = flashModes.get(0);
        }
        flashButton.setVisibility(View.VISIBLE);
        flashButton.setText(getString(R.string.libcam_flash, mode));
    }

    private void nextFlashMode() {
        if (flashModes.size() < 2) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // If the current mode is unknown, indexOf gives -1 and (-1 + 1) % n picks the first mode;
        // with off, auto and on, the mode on (index 2) wraps to off.
        int i = flashModes.indexOf(params.getFlashMode());
        String mode = flashModes.get((i + 1) % flashModes.size());
        params.setFlashMode(mode);
        camera.setParameters(params);
        showFlashMode(mode);
    }

    private void switchCamera() {
        int count = cameraInfos.length;
        // Switching is refused while a shot is pending, so releaseCamera does not drop the camera
        // that the picture callback is waiting on.
        if (count < 2 || taking) {
            return;
        }
        int facing = cameraInfo().facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int next = findCamera(facing);
        // If no camera faces the other way, the next id is taken instead, so with 3 cameras, id 2
        // moves to 0.
        if (next == cameraId) {
            next = (cameraId + 1) % count;
        }
        // releaseCamera resets the flags and the flash list, and openCamera rebuilds them for the
        // new id.
        releaseCamera();
        cameraId = next;
        openCamera();
    }

    private void takePhoto() {
        // A shot needs an open camera with a running preview and no other shot pending.
        if (camera == null || !previewing || taking) {
            return;
        }
        taking = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // the device stops its preview after a shot
                previewing = false;
                // taking is cleared only after keepShot, so no second shot starts while the file
                // is being written.
                Uri uri = keepShot(data);
                taking = false;
                if (uri == null) {
                    Toast.makeText(TemplateCameraActivity.this, R.string.libcam_shot_failed, Toast.LENGTH_SHORT).show();
                    // The preview is restarted so the user can shoot again.
                    startPreview();
                    return;
                }
                openPreview(uri);
            }
        });
    }

    /** Decodes the JPEG, turns it upright (mirrored for the front camera) and writes it to the cache. */
    private Uri keepShot(byte[] data) {
        // Empty or missing data counts as a failed shot.
        if (data == null || data.length == 0) {
            return null;
        }
        // decodeByteArray returns null for data it cannot decode.
        Bitmap shot = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (shot == null) {
            return null;
        }
        Camera.CameraInfo info = cameraInfo();
        // Uses the same rotation as the on-screen orientation, so the saved photo matches what the
        // user saw.
        Bitmap upright = BitmapUtils.turnUpright(shot, pictureRotation(info),
                info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        // only the newest shot is kept
        File dir = new File(getCacheDir(), getShotFolderName());
        // listFiles gives null when the folder does not exist yet.
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        try {
            // upright is recycled in the finally block whether or not the save succeeded, so only
            // the written file remains.
            return BitmapUtils.saveJpeg(upright, dir, "shot");
        } catch (IOException e) {
            return null;
        } finally {
            upright.recycle();
        }
    }

    private void openPreview(Uri uri) {
        Intent intent = new Intent(this, getPreviewActivityClass());
        // The Uri goes in as a Parcelable; the preview reads it with getParcelableExtra under the
        // same key.
        intent.putExtra(EXTRA_IMAGE_URI, uri);
        // The share class travels by name, and the preview resolves it with Class.forName.
        intent.putExtra(EXTRA_SHARE_CLASS, getShareActivityClass().getName());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a data Uri is passed on; a cancelled pick is
        // ignored.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            openPreview(data.getData());
        }
    }
}
