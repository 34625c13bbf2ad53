package org.cyvirix.lib.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageNoFilter;
import org.cyvirix.lib.filter.gpu.util.Rotation;

/**
 * Stands in for the OpenGL preview view: a plain View that shows the image through the current
 * filter (computed on the CPU), turned by the rotation and mirrored by the flips, fitted into the
 * view. Flips act on the image's own axes, before the rotation. The filtered preview is made at
 * the shown size and kept until the image, the filter or the size changes, or requestRender().
 */
public class GPUImageView extends View {
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageNoFilter();
    private Rotation rotation = Rotation.NORMAL;
    private boolean flipHorizontally, flipVertically;
    private Bitmap render;
    /** The image at the render size (the image itself when that is its own size). */
    private Bitmap scaled;
    private final Matrix drawMatrix = new Matrix();
    private boolean dirty = true;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        setImageWithOutRender(bitmap);
        invalidate();
    }

    /** Sets the image; it is shown at the next redraw. */
    public void setImageWithOutRender(Bitmap bitmap) {
        dropScaled();
        image = bitmap;
        dirty = true;
    }

    public void setFilter(GPUImageFilter filter) {
        setFilterWithOutRender(filter);
        invalidate();
    }

    /** Sets the filter; it is shown at the next redraw. */
    public void setFilterWithOutRender(GPUImageFilter filter) {
        this.filter = filter;
        dirty = true;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /** Renders again with the current filter settings. */
    public void requestRender() {
        dirty = true;
        invalidate();
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontally = flipHorizontal;
        this.flipVertically = flipVertical;
        invalidate();
    }

    public void setRotate(Rotation rotation) {
        this.rotation = rotation;
        invalidate();
    }

    public boolean getFlipHorizontally() {
        return flipHorizontally;
    }

    public void setFlipHorizontally(boolean flip) {
        flipHorizontally = flip;
        invalidate();
    }

    public boolean getFlipVertically() {
        return flipVertically;
    }

    public void setFlipVertically(boolean flip) {
        flipVertically = flip;
        invalidate();
    }

    /** Width of the shown (turned) image in view pixels; the image size while not laid out. */
    public int getmImageWidth() {
        return shownSize()[0];
    }

    /** Height of the shown (turned) image in view pixels; the image size while not laid out. */
    public int getmImageHeight() {
        return shownSize()[1];
    }

    /**
     * A new bitmap of what the view shows, at the image's own size: the image through the filter,
     * flipped and turned (so a quarter turn swaps the sides); null without an image.
     */
    public Bitmap getBitmap() {
        if (image == null || image.isRecycled()) return null;
        Bitmap r = filtered(image);
        Bitmap out = Bitmap.createBitmap(r, 0, 0, r.getWidth(), r.getHeight(), transform(new Matrix(), r), true);
        if (out != r) r.recycle();
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] shown = shownSize();
        Bitmap r = ensureRender(shown);
        if (r == null) return;
        Matrix m = transform(drawMatrix, r);
        float rw = isSideways() ? r.getHeight() : r.getWidth();
        float rh = isSideways() ? r.getWidth() : r.getHeight();
        m.postScale(shown[0] / rw, shown[1] / rh);
        m.postTranslate((getWidth() - shown[0]) / 2f, (getHeight() - shown[1]) / 2f);
        canvas.drawBitmap(r, m, paint);
    }

    private boolean isSideways() {
        return rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270;
    }

    /** Sets m to the flips about the image's own axes, then the clockwise turn, moved back to the origin. */
    private Matrix transform(Matrix m, Bitmap r) {
        m.setScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1, r.getWidth() / 2f, r.getHeight() / 2f);
        m.postRotate(rotation.asInt(), r.getWidth() / 2f, r.getHeight() / 2f);
        int w = isSideways() ? r.getHeight() : r.getWidth();
        int h = isSideways() ? r.getWidth() : r.getHeight();
        m.postTranslate((w - r.getWidth()) / 2f, (h - r.getHeight()) / 2f);
        return m;
    }

    /** The image turned by the rotation and fitted into the view, keeping its aspect. */
    private int[] shownSize() {
        if (image == null || image.isRecycled()) return new int[] {0, 0};
        int iw = isSideways() ? image.getHeight() : image.getWidth();
        int ih = isSideways() ? image.getWidth() : image.getHeight();
        if (getWidth() <= 0 || getHeight() <= 0) return new int[] {iw, ih};
        float scale = Math.min((float) getWidth() / iw, (float) getHeight() / ih);
        return new int[] {Math.max(1, Math.round(iw * scale)), Math.max(1, Math.round(ih * scale))};
    }

    /**
     * The filtered, unturned image at the shown size (never larger than the image), made again
     * when marked dirty or when the shown size changed.
     */
    private Bitmap ensureRender(int[] shown) {
        if (image == null || image.isRecycled()) return null;
        int w = Math.min(image.getWidth(), isSideways() ? shown[1] : shown[0]);
        int h = Math.min(image.getHeight(), isSideways() ? shown[0] : shown[1]);
        if (!dirty && render != null && !render.isRecycled() && render.getWidth() == w && render.getHeight() == h) {
            return render;
        }
        if (scaled == null || scaled.isRecycled() || scaled.getWidth() != w || scaled.getHeight() != h) {
            dropScaled();
            scaled = w == image.getWidth() && h == image.getHeight()
                    ? image : Bitmap.createScaledBitmap(image, w, h, true);
        }
        Bitmap next = filtered(scaled);
        if (render != null && !render.isRecycled()) render.recycle();
        render = next;
        dirty = false;
        return render;
    }

    /** A new bitmap of src through the filter (a plain copy without one). */
    private Bitmap filtered(Bitmap src) {
        return filter != null ? filter.filter(src) : src.copy(Bitmap.Config.ARGB_8888, false);
    }

    private void dropScaled() {
        if (scaled != null && scaled != image) scaled.recycle();
        scaled = null;
    }
}
