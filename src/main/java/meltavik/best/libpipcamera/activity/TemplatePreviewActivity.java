/*
 * Builds the PIP picture from what the camera sends. onCreate parses the filter name, loads the
 * share class, crops the photo to a square of screen width and gives the photo, mask, frame,
 * filter type and crop rectangle to PorterDuffXfermodeView, which draws the result. The filter bar
 * (with a 96 px thumbnail of the photo) and the shape bar share one container, and the two buttons
 * choose which is shown. The filter bar reapplies the filter and blur, and the shape bar swaps the
 * window and overlays. Save renders the view into a bitmap and passes it to SaveToFile.
 */
package meltavik.best.libpipcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import meltavik.best.libpipcamera.R;
import meltavik.best.libpipcamera.bitmap.BitmapLoader;
import meltavik.best.libpipcamera.resource.PipResource;
import meltavik.best.libpipcamera.resource.manager.ShapeManager;
import meltavik.best.libpipcamera.view.PorterDuffXfermodeView;
import meltavik.best.libpipcamera.widget.filterbar.FilterResourceProvider;
import meltavik.best.libpipcamera.widget.filterbar.PreviewFilterBarView;
import meltavik.best.libpipcamera.widget.pipShapeBar.PIPShapeBarView;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.cyvirix.instafilter.resource.FilterResource;
import org.cyvirix.lib.bitmap.output.save.SaveDir;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToFile;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.ImageResource;

/**
 * PIP preview: the photo inside the shape's window over its own blurred copy, under the frame.
 * The filter bar, the shape bar and the blur bar change it; Save writes it and opens the share
 * screen with its "uri".
 */
public class TemplatePreviewActivity extends Activity implements PreviewFilterBarView.PreviewFilterBarListener,
        PIPShapeBarView.PIPShapeBarViewListener {

    private PorterDuffXfermodeView composeView;
    private SeekBar blurBar;
    private PreviewFilterBarView filterBar;
    private PIPShapeBarView shapeBar;
    private View filterButton, shapeButton;
    private List<PipResource> shapes;
    private int side;
    private Class shareClass;

    /**
     * The photo window (left, top, right, bottom in the 612 px frame). ShapeManager stores these
     * under width, height, rotation and opacity.
     */
    public static RectF shapeWindow(PipResource shape) {
        return new RectF(shape.getWidth(), shape.getHeight(), shape.getRotation(), shape.getOpacity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pip_preview_activity);
        BitmapLoader.init(this);
        side = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        Intent intent = getIntent();
        int shapeIndex = intent.getIntExtra(TemplateCameraActivity.EXTRA_SHAPE, 0);
        // The extra must be a GPUFilterType name, as TemplateCameraActivity sends; valueOf throws
        // on a missing or unknown one, and onCreate fails.
        GPUFilterType filterType = GPUFilterType.valueOf(intent.getStringExtra(TemplateCameraActivity.EXTRA_FILTER));
        try {
            // The class must be loadable; otherwise onCreate fails with an
            // IllegalArgumentException.
            shareClass = Class.forName(intent.getStringExtra(TemplateCameraActivity.EXTRA_SHARE));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        shapes = ShapeManager.getInstance(this).getShapes();

        Bitmap photo = loadSquarePhoto(Uri.parse(intent.getStringExtra(TemplateCameraActivity.EXTRA_IMAGE)));
        // 96x96 thumbnail for the filter bar's items.
        Bitmap thumb = Bitmap.createScaledBitmap(photo, 96, 96, true);

        composeView = (PorterDuffXfermodeView) findViewById(R.id.pip_preview_view);
        ViewGroup.LayoutParams lp = composeView.getLayoutParams();
        // The view is a square of screen width, matching the square photo.
        lp.width = side;
        lp.height = side;
        composeView.setLayoutParams(lp);
        composeView.setFilterType(filterType);
        PipResource shape = shapes.get(shapeIndex);
        // The crop rectangle is set before the bitmaps are given.
        setWindow(shape);
        // ShapeManager keeps the mask's path under thumbPath and the frame overlay's under maskPath
        composeView.setSourceBitmaps(photo, BitmapLoader.loadBitmap(shape.getThumbPath()),
                BitmapLoader.loadBitmap(shape.getMaskPath()));

        blurBar = (SeekBar) findViewById(R.id.pip_preview_blur);
        blurBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // the blur is redone once the finger lifts
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // nothing until the finger lifts
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                composeView.setBlurScale(seekBar.getProgress());
            }
        });

        int strip = (int) (screenHeight * 0.1f);
        // Same size formula as the camera's shape bar, e.g. a 192 px strip gives 535.
        int base = (int) (strip * 29 / 13f / 0.8f);
        FrameLayout bars = (FrameLayout) findViewById(R.id.pip_preview_bar_container);
        filterBar = new PreviewFilterBarView(this, thumb, filterIndex(filterType), base);
        filterBar.setOnFilterBarViewListener(this);
        bars.addView(filterBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, strip));
        shapeBar = new PIPShapeBarView(this, shapeIndex, base);
        shapeBar.setOnPIPShapeBarViewListener(this);
        bars.addView(shapeBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, strip));

        filterButton = findViewById(R.id.pip_preview_filter);
        shapeButton = findViewById(R.id.pip_preview_shape);
        filterButton.setOnClickListener(v -> showBar(true));
        shapeButton.setOnClickListener(v -> showBar(false));
        // Starts with the filter bar shown and the shape bar hidden.
        showBar(true);
        findViewById(R.id.pip_preview_back).setOnClickListener(v -> finish());
        findViewById(R.id.pip_preview_save).setOnClickListener(v -> save());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        filterBar.release();
        shapeBar.release();
    }

    private void showBar(boolean filter) {
        filterBar.setVisibility(filter ? View.VISIBLE : View.GONE);
        shapeBar.setVisibility(filter ? View.GONE : View.VISIBLE);
        filterButton.setSelected(filter);
        shapeButton.setSelected(!filter);
    }

    private int filterIndex(GPUFilterType type) {
        FilterResourceProvider provider = new FilterResourceProvider(this);
        // Linear search for the filter's position; falls back to 0 when the type is not found.
        for (int i = 0; i < provider.getCount(); i++) {
            if (((FilterResource) provider.getRes(i)).getFilterType() == type) {
                return i;
            }
        }
        return 0;
    }

    /** The photo cropped to a centred square of the view's side. */
    private Bitmap loadSquarePhoto(Uri uri) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // First pass reads only the dimensions.
            opts.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, opts);
            }
            int shorter = Math.min(opts.outWidth, opts.outHeight);
            opts.inSampleSize = 1;
            // Picks the largest power of two that keeps the shorter side at least side, e.g. a
            // 3000x4000 photo with side 1080: 3000 / 2 = 1500 ≥ 1080 gives 2, 3000 / 4 = 750
            // stops, so it decodes at 1500x2000.
            while (shorter / (opts.inSampleSize * 2) >= side) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, opts);
            }
            int s = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Centre crop to the shorter side, e.g. 1500x2000 → a 1500 square at (0, 250).
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - s) / 2, (bitmap.getHeight() - s) / 2, s, s);
            Bitmap scaled = Bitmap.createScaledBitmap(square, side, side, true);
            // createBitmap and createScaledBitmap may return their source, so an intermediate is
            // recycled only when a new bitmap was made.
            if (square != bitmap) bitmap.recycle();
            if (scaled != square) square.recycle();
            return scaled;
        } catch (Exception e) {
            // Any failure, including a null decode, ends up as this exception.
            throw new IllegalArgumentException("cannot read " + uri, e);
        }
    }

    private void setWindow(PipResource shape) {
        RectF window = shapeWindow(shape);
        // Scales the window from the 612 px frame to the view, e.g. side 1080 gives s ≈ 1.765, so
        // left 100 → 176.5.
        float s = side / 612f;
        composeView.setCropRect(window.left * s, window.top * s, window.right * s, window.bottom * s);
    }

    @Override
    public void onFilterChanged(ResourceHelper res, String filterFolder, int count, int pos) {
        GPUFilterType type = ((FilterResource) res).getFilterType();
        composeView.setFilterType(type);
        // The base filter is applied first, then the blur is redone from the new type.
        composeView.applyBaseFilter(type);
        // re-blurs the background with the new filter (setBlurScale reads the type set above)
        composeView.setBlurScale(blurBar.getProgress());
    }

    @Override
    public void onResourceChanged(ImageResource data, String oldDataName, int count, int pos) {
        // The photo and filter stay; only the window, mask and frame change.
        PipResource shape = shapes.get(pos);
        setWindow(shape);
        composeView.setOverlayBitmaps(BitmapLoader.loadBitmap(shape.getThumbPath()),
                BitmapLoader.loadBitmap(shape.getMaskPath()));
    }

    /** Draws the composed view into a bitmap, saves it and opens the share screen with its "uri". */
    private void save() {
        // A bitmap of the view's size, into which draw renders the current composition.
        Bitmap result = Bitmap.createBitmap(composeView.getWidth(), composeView.getHeight(), Bitmap.Config.ARGB_8888);
        composeView.draw(new Canvas(result));
        SaveToFile.saveImage(getApplicationContext(), result, SaveDir.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG,
                new SaveDoneListener() {
                    @Override
                    public void onSaveDone(String filePath, Uri mediaUri) {
                        // Uses the media Uri when the save gives one, otherwise a file Uri of the
                        // written path.
                        Uri uri = mediaUri != null ? mediaUri : Uri.fromFile(new File(filePath));
                        Intent share = new Intent(TemplatePreviewActivity.this, shareClass);
                        share.putExtra("uri", uri.toString());
                        startActivity(share);
                    }

                    @Override
                    public void onSavingException(Exception exception) {
                        Toast.makeText(TemplatePreviewActivity.this, String.valueOf(exception.getMessage()),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
