/*
 * Runs a legacy android.hardware.Camera preview in a square at the top of a portrait screen, with
 * the chosen shape's frame bitmap drawn over it. When a live filter is chosen, it also shows a
 * filtered half-size copy of the preview frames. The camera is opened in onResume and released in
 * onPause. openCamera sizes the SurfaceView and keeps the camera info, preview size and frame
 * buffer that onPreviewFrame and upright read later, and surfaceCreated starts the preview again
 * once the surface exists. The filter bar, shape bar and touch view call the listener methods,
 * which keep CameraSettings (filter index and type, zoom, bar visibility, HD) and the views in
 * step. A shot is saved upright to the cache, and a gallery pick comes back through
 * onActivityResult; both go to openPreview, which hands the Uri, shape index, filter type name and
 * share class to the preview activity.
 */
package meltavik.best.libpipcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import meltavik.best.libpipcamera.PipCameraResources;
import meltavik.best.libpipcamera.R;
import meltavik.best.libpipcamera.bitmap.BitmapLoader;
import meltavik.best.libpipcamera.resource.PipResource;
import meltavik.best.libpipcamera.resource.manager.ShapeManager;
import meltavik.best.libpipcamera.util.AbstractCountDownTimer;
import meltavik.best.libpipcamera.util.CameraSettings;
import meltavik.best.libpipcamera.view.RectOnCamera;
import meltavik.best.libpipcamera.widget.filterbar.FilterBarView;
import meltavik.best.libpipcamera.widget.filterbar.ViewSelectorFilter;
import meltavik.best.libpipcamera.widget.pipShapeBar.PIPShapeBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cyvirix.instafilter.FilterFactory;
import org.cyvirix.instafilter.resource.FilterResource;
import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.ImageResource;
import org.cyvirix.lib.util.PreferencesUtil;

/**
 * PIP camera: the live camera with the current shape's frame over it, a shape bar, a filter bar
 * (shutter, like, hide) and swipe/pinch over the preview. A shot or a gallery photo opens getPreviewActivityClass().
 */
public abstract class TemplateCameraActivity extends Activity implements FilterBarView.FilterBarListener,
        PIPShapeBarView.PIPShapeBarViewListener, RectOnCamera.AutoFocusCallback,
        Camera.PictureCallback, Camera.PreviewCallback {

    /** Extras of the preview intent: the photo's Uri (String), the shape index, the filter name and the share class. */
    public static final String EXTRA_IMAGE = "pip_image";
    /**
     * TemplatePreviewActivity reads these same keys; EXTRA_FILTER carries a GPUFilterType name
     * that it parses with valueOf, and EXTRA_SHARE a class name it loads with Class.forName.
     */
    public static final String EXTRA_SHAPE = "pip_shape";
    public static final String EXTRA_FILTER = "pip_filter";
    public static final String EXTRA_SHARE = "pip_share_class";

    /**
     * Request code matched in onActivityResult to tell a gallery pick apart.
     */
    private static final int REQUEST_PHOTO = 7001;
    /**
     * Countdown lengths, one per timer setting; index 0 means the shot is taken at once, and the
     * timer button cycles 0, 3, 5, 10 and back to 0.
     */
    private static final int[] TIMER_SECONDS = {0, 3, 5, 10};

    private Camera camera;
    /**
     * Index of the opened camera, cycled by the switch button.
     */
    private int cameraId = 0;
    private SurfaceView surfaceView;
    private ImageView liveView, frameView;
    private TextView countdownView, timerButton;
    private View shapeContainer;
    private FilterBarView filterBar;
    private PIPShapeBarView shapeBar;
    private List<PipResource> shapes;
    /**
     * Position in shapes of the current shape, starting at the second one; also handed to the
     * shape bar and to the preview.
     */
    private int shapeIndex = 1;
    private int timerIndex = 0;
    private String filterName;
    /**
     * Non-null only while a timer runs, which blocks a second shutter press.
     */
    private AbstractCountDownTimer countDown;
    /**
     * Set from takePicture until the activity resumes or saving fails; while set, preview frames
     * and shutter presses are ignored.
     */
    private boolean shooting;
    /**
     * Uptime in ms before which preview frames are skipped.
     */
    private long nextFrameTime;
    /**
     * Screen width in px: the side of the square preview area, also the scale for pinch zoom.
     */
    private int previewSide;
    /** The live filter; null for none, and then no preview frames are asked for. */
    private GPUImageFilter liveFilter;
    /** Read in openCamera: the open camera's info, its preview size and a buffer for a half-size frame. */
    private Camera.CameraInfo cameraInfo;
    private Camera.Size previewSize;
    private int[] frameBuffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.pip_camera_activity);
        BitmapLoader.init(this);
        previewSide = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Makes the preview container square, as high as it is wide.
        findViewById(R.id.pip_camera_preview_ly).getLayoutParams().height = previewSide;
        surfaceView = (SurfaceView) findViewById(R.id.pip_camera_surface);
        // openCamera runs from onResume and may come before the surface exists, so the preview is
        // started again once it is created.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // the preview keeps its portrait size; nothing to redo
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // the camera is released in onPause
            }
        });
        liveView = (ImageView) findViewById(R.id.pip_camera_live);
        frameView = (ImageView) findViewById(R.id.pip_camera_frame);
        countdownView = (TextView) findViewById(R.id.pip_camera_countdown);
        ((RectOnCamera) findViewById(R.id.pip_camera_touch)).setIAutoFocus(this);

        findViewById(R.id.pip_camera_back).setOnClickListener(v -> finish());
        // Only with more than one camera: the open camera is released first, then the next id is
        // opened, wrapping with two cameras 0 → 1 → 0.
        findViewById(R.id.pip_camera_switch).setOnClickListener(v -> {
            if (Camera.getNumberOfCameras() > 1) {
                releaseCamera();
                cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
                openCamera();
            }
        });
        timerButton = (TextView) findViewById(R.id.pip_camera_timer);
        timerButton.setOnClickListener(v -> {
            // Next timer setting, wrapping, e.g. index 3 (10 s) → 0 (off).
            timerIndex = (timerIndex + 1) % TIMER_SECONDS.length;
            timerButton.setText(timerIndex == 0 ? getString(R.string.pip_timer_off)
                    : getString(R.string.pip_timer_on, TIMER_SECONDS[timerIndex]));
        });
        // The HD flag lives in CameraSettings; the button's selected state mirrors it after every
        // toggle.
        View hd = findViewById(R.id.pip_camera_hd);
        hd.setSelected(CameraSettings.isHdEnabled());
        hd.setOnClickListener(v -> {
            CameraSettings.setHdEnabled(!CameraSettings.isHdEnabled());
            v.setSelected(CameraSettings.isHdEnabled());
        });
        // The picked Uri comes back in onActivityResult under REQUEST_PHOTO.
        findViewById(R.id.pip_camera_gallery).setOnClickListener(
                v -> startActivityForResult(new Intent(this, getPhotoSelectorActivityClass()), REQUEST_PHOTO));

        shapes = ShapeManager.getInstance(this).getShapes();
        // The shape strip is 10% of the screen height, e.g. 1920 → 192 px, and the bar's third
        // argument is then 192 * 29 / 13 / 0.8 ≈ 535.
        int shapeStrip = (int) (screenHeight * 0.1f);
        shapeBar = new PIPShapeBarView(this, shapeIndex, (int) (shapeStrip * 29 / 13f / 0.8f));
        shapeBar.setOnPIPShapeBarViewListener(this);
        shapeContainer = findViewById(R.id.pip_camera_shape_container);
        ((FrameLayout) shapeContainer).addView(shapeBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, shapeStrip));
        // Draws the initial shape's frame before any bar callback arrives.
        showShape(shapeIndex);

        // The filter bar is 27% of the screen height, e.g. 1920 → 518 px.
        int filterBarHeight = (int) (screenHeight * 0.27f);
        filterBar = new FilterBarView(this, null, CameraSettings.getSelectedIndex(), filterBarHeight);
        filterBar.setOnFilterBarViewListener(this);
        ((FrameLayout) findViewById(R.id.pip_camera_filter_container)).addView(filterBar,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, filterBarHeight));
        ViewSelectorFilter selector = filterSelector();
        // Clamps the stored index to the last filter, e.g. a stored 40 with 30 filters selects 29.
        selector.selectFilter(Math.min(CameraSettings.getSelectedIndex(), selector.getCount() - 1));
        // The bars start shown on every creation, so the flag read by onPullDownClick is reset to
        // match.
        CameraSettings.setVisible(true);

        // Pairs each shape with its position for the onShapesLoaded hook.
        List<meltavik.best.libpipcamera.c.c.ShapeEntry> list = new ArrayList<>();
        for (int i = 0; i < shapes.size(); i++) {
            list.add(new meltavik.best.libpipcamera.c.c.ShapeEntry(i, shapes.get(i)));
        }
        onShapesLoaded(list);
    }

    /** Called once from onCreate with the shapes of the shape bar. */
    public void onShapesLoaded(List<meltavik.best.libpipcamera.c.c.ShapeEntry> resources) {
    }

    /** Name of the folder (under the cache dir) that holds the shots. */
    public String getShotFolderName() {
        return "PIPCamera";
    }

    /** The PIP preview screen. */
    public abstract Class getPreviewActivityClass();

    /** The photo selector; it answers with the picked photo's Uri as the result data. */
    public abstract Class getPhotoSelectorActivityClass();

    /** The share screen, handed on to the preview. */
    public abstract Class getShareActivityClass();

    @Override
    protected void onResume() {
        super.onResume();
        // A finished shot leaves shooting set, so it is cleared when the user comes back from the
        // preview.
        shooting = false;
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a running countdown so it cannot fire after the pause, and hides its text.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
            countdownView.setVisibility(View.GONE);
        }
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bars are told to release what they hold when the activity ends.
        filterBar.release();
        shapeBar.release();
    }

    private ViewSelectorFilter filterSelector() {
        // The selector sits inside the filter bar's own layout, so it is looked up there.
        return (ViewSelectorFilter) filterBar.findViewById(PipCameraResources.id.viewSelectorFilter);
    }

    private void openCamera() {
        // Nothing to do if a camera is already open or the device has none.
        if (camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        camera = Camera.open(cameraId);
        // Kept in cameraInfo because upright needs the orientation and facing for every frame and
        // shot.
        Camera.CameraInfo info = cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The front camera mirrors its image, so its orientation is turned the other way, e.g. a
        // front sensor at 270 gives (360 - 270) % 360 = 90, and a back one at 90 stays 90.
        camera.setDisplayOrientation(front ? (360 - info.orientation) % 360 : info.orientation);
        Camera.Parameters params = camera.getParameters();
        if (params.isZoomSupported()) {
            // Restores the saved zoom, rounded and capped at the camera's maximum, e.g. 12.6 with
            // max 10 → 10.
            params.setZoom(Math.min(Math.round(CameraSettings.getZoomLevel()), params.getMaxZoom()));
            camera.setParameters(params);
        }
        // portrait: the preview's long side runs down the square, which crops it
        Camera.Size size = previewSize = params.getPreviewSize();
        // One int per pixel of the half-size frame, e.g. a 640x480 preview gives 320 * 240 =
        // 76800.
        frameBuffer = new int[(size.width / 2) * (size.height / 2)];
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        lp.width = previewSide;
        // The surface is as wide as the square and scaled by long side / short side, e.g. side
        // 1080 with 640x480 gives 1080 * 640 / 480 = 1440 px, taller than the 1080 square.
        lp.height = previewSide * Math.max(size.width, size.height) / Math.min(size.width, size.height);
        surfaceView.setLayoutParams(lp);
        // Frames are only asked for when a live filter is set; onFilterChanged changes this later
        // on an open camera.
        if (liveFilter != null) {
            camera.setPreviewCallback(this);
        }
        startPreview();
    }

    private void startPreview() {
        // camera is null while paused, or when openCamera found no camera.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            android.util.Log.w("PIPCamera", "preview", e);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Turns a sensor image upright as the preview shows it (mirrored for the front camera). */
    private Bitmap upright(Bitmap bitmap) {
        return BitmapUtils.turnUpright(bitmap, cameraInfo.orientation,
                cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Shows bitmap and recycles the previously shown one unless it is the same object, so the old
     * bitmap must not be drawn anywhere else.
     */
    private static void replaceBitmap(ImageView view, Bitmap bitmap) {
        Drawable old = view.getDrawable();
        view.setImageBitmap(bitmap);
        if (old instanceof BitmapDrawable && ((BitmapDrawable) old).getBitmap() != bitmap) {
            ((BitmapDrawable) old).getBitmap().recycle();
        }
    }

    private void showShape(int index) {
        // ShapeManager keeps the frame overlay's path under maskPath
        replaceBitmap(frameView, BitmapLoader.loadBitmap(shapes.get(index).getMaskPath()));
    }

    /** Live filter: a preview frame at most every 150 ms, filtered and shown over the camera. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames are dropped while shooting or within 150 ms of the last one handled, e.g. a frame
        // handled at 1000 ms blocks until 1150 ms.
        long now = SystemClock.uptimeMillis();
        if (liveFilter == null || now < nextFrameTime || shooting) {
            return;
        }
        nextFrameTime = now + 150;
        // Converted to a half-size bitmap and turned upright like the preview; previewSize and
        // frameBuffer come from openCamera.
        Bitmap up = upright(halfSizeFrame(data, previewSize.width, previewSize.height, frameBuffer));
        // The filtered copy replaces the live image, and the upright intermediate is recycled
        // after.
        replaceBitmap(liveView, FilterFactory.applyFilter(up, liveFilter));
        up.recycle();
    }

    /** An NV21 preview frame as an ARGB bitmap of half its width and height; argb holds w/2 * h/2 pixels. */
    private static Bitmap halfSizeFrame(byte[] nv21, int width, int height, int[] argb) {
        // Each output pixel samples luma at (2x, 2y), so every second pixel of every second row is
        // used.
        int w = width / 2, h = height / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int lum = nv21[2 * y * width + 2 * x] & 0xff;
                // In NV21 the chroma plane starts after width * height luma bytes, with one V,U
                // pair per 2x2 block, so chroma row y is at y * width and the pair for column 2x
                // is at 2x.
                int c = width * height + y * width + 2 * x;
                int v = (nv21[c] & 0xff) - 128, u = (nv21[c + 1] & 0xff) - 128;
                // Full-range YUV to RGB, clamped to 0..255, e.g. lum 100 and v 10 give r = 100 +
                // 14 = 114.
                int r = Math.max(0, Math.min(255, (int) (lum + 1.402f * v)));
                int g = Math.max(0, Math.min(255, (int) (lum - 0.344f * u - 0.714f * v)));
                int b = Math.max(0, Math.min(255, (int) (lum + 1.772f * u)));
                // Opaque pixel packed as ARGB.
                argb[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        // The pixels are copied into a new bitmap, so argb can be reused for the next frame.
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onFilterChanged(ResourceHelper res, String filterFolder, int count, int pos) {
        FilterResource filter = (FilterResource) res;
        // The name is what onLikeClick toggles, and the type is what openPreview sends on.
        filterName = filter.getName();
        CameraSettings.setSelectedIndex(pos);
        GPUFilterType type = filter.getFilterType();
        CameraSettings.setFilterType(type);
        // NOFILTER leaves liveFilter null, which hides the live image and stops the frame
        // callback.
        liveFilter = type == GPUFilterType.NOFILTER ? null : FilterFactory.createFilter(this, type);
        liveView.setVisibility(liveFilter == null ? View.GONE : View.VISIBLE);
        if (camera != null) {
            camera.setPreviewCallback(liveFilter == null ? null : this);
        }
    }

    @Override
    public void onShutterClick() {
        // Ignored while a shot is pending or a countdown runs.
        if (shooting || countDown != null) {
            return;
        }
        int seconds = TIMER_SECONDS[timerIndex];
        if (seconds == 0) {
            takePicture();
            return;
        }
        countdownView.setVisibility(View.VISIBLE);
        countDown = new AbstractCountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up, e.g. 2400 ms shows 3, so the display counts 3, 2,
                // 1 instead of 2, 1, 0.
                countdownView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared before shooting so the shutter works again after this shot.
                countDown = null;
                countdownView.setVisibility(View.GONE);
                takePicture();
            }
        }.start();
    }

    private void takePicture() {
        if (camera == null) {
            return;
        }
        // Set before the asynchronous capture; the JPEG arrives in onPictureTaken.
        shooting = true;
        camera.takePicture(null, null, this);
    }

    /** The shot, upright, is written to the cache folder getShotFolderName() and opened in the preview. */
    @Override
    public void onPictureTaken(byte[] data, Camera cam) {
        try {
            // Decodes the JPEG and turns it upright the same way the preview is shown.
            Bitmap photo = upright(BitmapFactory.decodeByteArray(data, 0, data.length));
            // Saved as a JPEG with prefix "pip" in the cache folder named by getShotFolderName.
            Uri uri = BitmapUtils.saveJpeg(photo, new File(getCacheDir(), getShotFolderName()), "pip");
            photo.recycle();
            openPreview(uri);
        } catch (Exception e) {
            // Only a failure clears shooting here; after success it stays set until onResume.
            shooting = false;
            android.util.Log.w("PIPCamera", "picture", e);
        }
    }

    private void openPreview(Uri uri) {
        Intent intent = new Intent(this, getPreviewActivityClass());
        // Sent as a String; the preview parses it back with Uri.parse.
        intent.putExtra(EXTRA_IMAGE, uri.toString());
        intent.putExtra(EXTRA_SHAPE, shapeIndex);
        // The type last stored by onFilterChanged.
        intent.putExtra(EXTRA_FILTER, CameraSettings.getFilterType().name());
        intent.putExtra(EXTRA_SHARE, getShareActivityClass().getName());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a Uri opens the preview; a cancel does nothing.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            openPreview(data.getData());
        }
    }

    /** The heart adds or removes the current filter in the like list ("setting"/"filter_like"). */
    @Override
    public void onLikeClick() {
        // Toggle: remove returns true only if the name was there, e.g. liked [A, B] with B gives
        // [A], with C gives [A, B, C].
        List<String> liked = ViewSelectorFilter.likedNames(this);
        if (!liked.remove(filterName)) {
            liked.add(filterName);
        }
        // Stored as one comma-joined string.
        PreferencesUtil.save(getApplicationContext(), "setting", "filter_like", TextUtils.join(",", liked));
    }

    /** Hides the filter strip and the shape bar, or shows them again. */
    @Override
    public void onPullDownClick() {
        // Flips the flag, then applies it to the shape container and the filter strip, and swaps
        // the button text.
        CameraSettings.setVisible(!CameraSettings.isVisible());
        int visibility = CameraSettings.isVisible() ? View.VISIBLE : View.GONE;
        shapeContainer.setVisibility(visibility);
        filterBar.findViewById(PipCameraResources.id.layout_filter_container).setVisibility(visibility);
        ((TextView) filterBar.findViewById(PipCameraResources.id.camera_pull_down_ly)).setText(
                CameraSettings.isVisible() ? R.string.pip_hide_bar : R.string.pip_show_bar);
    }

    @Override
    public void onResourceChanged(ImageResource data, String oldDataName, int count, int pos) {
        // The index is kept for openPreview, and the frame overlay is swapped.
        shapeIndex = pos;
        showShape(pos);
    }

    /** Pinch: the change in finger spread moves the zoom by up to the full range per screen width. */
    @Override
    public void onZoom(double zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported()) {
            return;
        }
        // The change in spread in px is scaled to the zoom range, e.g. +540 px on a 1080 px side
        // with max 30 adds 15; the float level is kept so small steps add up over a pinch.
        float level = CameraSettings.getZoomLevel() + (float) (zoom / previewSide * params.getMaxZoom());
        level = Math.max(0, Math.min(params.getMaxZoom(), level));
        CameraSettings.setZoomLevel(level);
        params.setZoom(Math.round(level));
        camera.setParameters(params);
    }

    /** Swipe left: next filter; right: previous; the strip follows as if tapped. */
    @Override
    public void onSwipe(boolean left) {
        ViewSelectorFilter selector = filterSelector();
        int count = selector.getCount();
        // Adding count - 1 modulo count steps back, e.g. with 20 filters, index 0 right → 19 and
        // index 19 left → 0.
        selector.selectFilter((CameraSettings.getSelectedIndex() + (left ? 1 : count - 1)) % count);
    }

    /** After a pinch the camera focuses again. */
    @Override
    public void onTwoFingerTouch(boolean down) {
        // Only when the fingers lift, and only in auto focus mode.
        if (!down && camera != null
                && Camera.Parameters.FOCUS_MODE_AUTO.equals(camera.getParameters().getFocusMode())) {
            camera.autoFocus(null);
        }
    }
}
