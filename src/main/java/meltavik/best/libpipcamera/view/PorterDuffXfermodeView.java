/*
 * Composites a picture-in-picture image: a blurred, color-filtered copy of the source fills the
 * background, and a sharp filtered copy, masked by the overlay bitmap's alpha, is laid over it,
 * with the foreground bitmap drawn on top. setSourceBitmaps builds every bitmap that onDraw reads,
 * so it must run before the first draw. setCropRect or setCropRectWithRatio must run before any
 * touch handling, because panning and pinching test the image rect against the crop rect they set.
 * The bitmap setters take ownership of the caller's bitmaps: they copy them, then recycle the
 * originals. One finger pans the sharp image's rect and two fingers pinch-scale it, each only
 * while the crop rect stays inside it.
 */
package meltavik.best.libpipcamera.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import meltavik.best.libpipcamera.util.CameraSettings;

import java.util.ArrayList;

import org.cyvirix.instafilter.FilterFactory;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageRGBFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cyvirix.lib.filter.gpu.newfilter.GPUImagePIPBlurAllFilter;
import org.cyvirix.lib.filter.gpu.newfilter.GPUImageSmoothFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

public class PorterDuffXfermodeView extends ImageView {

	private Context context;

	private Resources resources;

	/**
	 * originalBitmap is an unblurred copy of the background taken before blurring, so every later
	 * re-blur starts from sharp pixels; filteredBitmap is the sharp color-filtered image drawn
	 * into the image rect.
	 */
	private Bitmap originalBitmap, filteredBitmap;
	/**
	 * baseBitmap is the full-size source copy that the color filters run on; backgroundBitmap is
	 * the blurred layer drawn at the canvas origin.
	 */
	private Bitmap baseBitmap, backgroundBitmap;

	/**
	 * The overlay's alpha masks the sharp image; the foreground is drawn last, unmasked, in the
	 * same square as the overlay.
	 */
	private Bitmap overlayBitmap, foregroundBitmap;
	/**
	 * Offscreen buffer the size of the view, created on the first draw and reused while it is not
	 * recycled.
	 */
	Bitmap compositeBitmap;
	private Rect srcRect, overlaySrcRect;
	private RectF dstRect, overlayDstRect;
	private Paint paint;

	/**
	 * Set true by setCropRectWithRatio and false by setCropRect; when true, the background is
	 * square-cropped and scaled to targetWidth, and the smooth and RGB tint steps are left out.
	 */
	private boolean fixedSize = false;
	private RectF cropRect;

	/**
	 * blurScale comes from setBlurScale in the range 0.5–1.5; texelScale is recomputed from the
	 * background width divided by 640 before each blur.
	 */
	private float blurScale = 1.0f;
	private float texelScale = 1.5f;
	/**
	 * textureWidth and textureHeight are the size of the bitmap being blurred and set the
	 * per-texel offsets; viewWidth and viewHeight come from onSizeChanged.
	 */
	private int textureWidth, textureHeight, viewWidth, viewHeight;

	/**
	 * Destination rect of the sharp image in view coordinates, set by the crop setters and moved
	 * by pan and pinch.
	 */
	private float imageLeft = 0;
	private float imageTop = 0;
	private float imageRight = 0;
	private float imageBottom = 0;
	/**
	 * Side length the square background is scaled to in fixed-size mode; replaced by the target
	 * passed to setCropRectWithRatio.
	 */
	private float targetWidth = 960.0f;

	private Xfermode dstInXfermode;
	private Xfermode srcAtopXfermode;

	private PorterDuff.Mode dstInMode;
	private PorterDuff.Mode srcAtopMode;

	private GPUFilterType filterType, currentFilterType, blurFilterType;

	public PorterDuffXfermodeView(Context context) {
		super(context);
		this.context = context;
		resources = this.getResources();

		initPaint();
		initXfermodes();
	}

	public PorterDuffXfermodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		resources = this.getResources();

		initPaint();
		initXfermodes();
	}

	/**
	 * Only stores the type: setSourceBitmaps uses it, and so does setBlurScale until a blur type
	 * has been applied; nothing is redrawn here.
	 */
	public void setFilterType(GPUFilterType type){
		filterType = type;
	}
	/*
	 * Center crop the bitmap into a square. It creates a new bitmap, unless the
	 * bitmap is smaller than the requested size or is an immutable square of that size.
	 */
	public static Bitmap centerCropSquare(Bitmap bitmap, int maxFrameWidth) {
		if (bitmap == null || maxFrameWidth <= 0) {
			return null;
		}

		// Scale the source bitmap to maxFrameWidth if we need to crop the
		// bitmap to maxFrameWidth x maxFrameWidth
		int requestedWidth = maxFrameWidth;
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		// If either width or height is smaller than the requested, it's not
		// possible to crop to maxFrameWidth; the source bitmap is returned as it is.
		if (bitmapWidth < requestedWidth || bitmapHeight < requestedWidth) {

			// The input itself comes back here, so callers that recycle must compare identity
			// first.
			return bitmap;
		} else {
			// Now we know either width or height is bigger or equal to the
			// requested width
			int scaledWidth = 0;
			int scaledHeight = 0;
			// Scales the shorter side to the requested width, then crops the middle; e.g. 1200x800
			// with 400 gives 600x400, xPadding 100, yPadding 0, and a 400x400 result.
			if (bitmapWidth > bitmapHeight) {
				scaledWidth = bitmapWidth * requestedWidth / bitmapHeight;
				scaledHeight = requestedWidth;
			} else {
				scaledWidth = requestedWidth;
				scaledHeight = bitmapHeight * requestedWidth / bitmapWidth;
			}

			Bitmap scaledBitmap = null;
			try {
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
						scaledHeight, true);
			} catch (Exception e) {

				return null;
			}

			int xPadding = (scaledWidth - requestedWidth) / 2;
			int yPadding = (scaledHeight - requestedWidth) / 2;
			Bitmap resultBitmap = null;
			try {
				resultBitmap = Bitmap.createBitmap(scaledBitmap, xPadding,
						yPadding, requestedWidth, requestedWidth);
				// createBitmap can return its source when the region covers all of it, so the
				// scaled copy is recycled only when it differs; the input bitmap is never recycled
				// here.
				if (resultBitmap != scaledBitmap)
					scaledBitmap.recycle();
			} catch (Exception e) {

				return null;
			}
			return resultBitmap;
		}
	}

	/**
	 * Maps a percent onto min..max without clamping; e.g. lerp(50, 0.5f, 1.5f) is 1.0 and
	 * lerp(150, 0.5f, 1.5f) is 2.0.
	 */
	public static float lerp(int percent, float min, float max) {
		return min + (max - min) * percent / 100.0f;
	}

	/**
	 * Rebuilds the sharp image synchronously from baseBitmap. In free mode the chain runs smooth,
	 * then the RGB tint, then the chosen filter; in fixed mode only the chosen filter runs. Unlike
	 * setSourceBitmaps, this path does not check the HD setting.
	 */
	public void applyBaseFilter(GPUFilterType ftype) {

		if(baseBitmap == null || baseBitmap.isRecycled()){
			return;
		}
		currentFilterType = ftype;

		GPUImageFilter colorFilter = FilterFactory.createFilter(context, currentFilterType);

		GPUImageFilterGroup colorGroupFilter = new GPUImageFilterGroup(new ArrayList<GPUImageFilter>());
		if(!fixedSize){
			GPUImageSmoothFilter smoothFilter = new GPUImageSmoothFilter();
			smoothFilter.setMix2(0.5f);
			smoothFilter.setBeautyLevel(5);
			colorGroupFilter.addFilter(smoothFilter);


			GPUImageRGBFilter rgbFilter = new GPUImageRGBFilter();
			rgbFilter.setBlue(1.017f);
			rgbFilter.setGreen(1.0f);
			rgbFilter.setRed(1.0f);
			colorGroupFilter.addFilter(rgbFilter);
		}
		colorGroupFilter.addFilter(colorFilter);

		filteredBitmap = FilterFactory.applyFilter(baseBitmap, colorGroupFilter);

		invalidate();
	}


	/**
	 * Re-blurs originalBitmap off the calling path with three blur passes, the optional tint and
	 * the color filter. E.g. a 1280-wide background gives texelScale 2.0, so the blur sizes are
	 * 11.2, 7.2 and 4.6, each times blurScale.
	 */
	public void applyBlurFilterAsync(GPUFilterType ftype) {

		if(backgroundBitmap == null || backgroundBitmap.isRecycled()){
			return;
		}
		blurFilterType = ftype;
		texelScale = backgroundBitmap.getWidth() / 640.0f;

		GPUImageFilter colorFilter = FilterFactory.createFilter(context, blurFilterType);

		GPUImagePIPBlurAllFilter mGPUImageBlurFilter1 = new GPUImagePIPBlurAllFilter();
		// One texel in normalized texture coordinates of the bitmap recorded by setSourceBitmaps.
		mGPUImageBlurFilter1.setTexelWidthOffset(1.0f / (textureWidth * 1.0f));
		mGPUImageBlurFilter1.setTexelHeightOffset(1.0f / (textureHeight * 1.0f));
		mGPUImageBlurFilter1.setBlurSize(5.6f * texelScale * blurScale);
		GPUImagePIPBlurAllFilter mGPUImageBlurFilter2 = new GPUImagePIPBlurAllFilter();
		mGPUImageBlurFilter2.setTexelWidthOffset(1.0f / (textureWidth * 1.0f));
		mGPUImageBlurFilter2.setTexelHeightOffset(1.0f / (textureHeight * 1.0f));
		mGPUImageBlurFilter2.setBlurSize(3.6f * texelScale * blurScale);
		GPUImagePIPBlurAllFilter mGPUImageBlurFilter3 = new GPUImagePIPBlurAllFilter();
		mGPUImageBlurFilter3.setTexelWidthOffset(1.0f / (textureWidth * 1.0f));
		mGPUImageBlurFilter3.setTexelHeightOffset(1.0f / (textureHeight * 1.0f));
		mGPUImageBlurFilter3.setBlurSize(2.3f * texelScale* blurScale);
		GPUImageFilterGroup blurGroupFilter = new GPUImageFilterGroup(new ArrayList<GPUImageFilter>());

		blurGroupFilter.addFilter(mGPUImageBlurFilter1);
		blurGroupFilter.addFilter(mGPUImageBlurFilter2);
		blurGroupFilter.addFilter(mGPUImageBlurFilter3);


		if(!fixedSize){
			GPUImageRGBFilter rgbFilter = new GPUImageRGBFilter();
			rgbFilter.setBlue(1.0f);
			rgbFilter.setGreen(0.961f);
			rgbFilter.setRed(0.961f);

			blurGroupFilter.addFilter(rgbFilter);
		}
		blurGroupFilter.addFilter(colorFilter);

		// The old backgroundBitmap is still drawn until postFiltered delivers the blurred result.
		FilterFactory.applyFilterAsync(originalBitmap, blurGroupFilter, new OnPostFilteredListener(){

			@Override
			public void postFiltered(Bitmap bmp) {
				// The previous background is recycled only when the result arrives, so it can be
				// drawn until the swap.
				if(backgroundBitmap != null && !backgroundBitmap.isRecycled()){
					backgroundBitmap.recycle();
				}
				backgroundBitmap = bmp;
				invalidate();
			}

		});

	}

	/**
	 * size is a percent mapped to a blur multiplier of 0.5–1.5, e.g. 0 gives 0.5 and 50 gives 1.0;
	 * the same chain as applyBlurFilterAsync then runs synchronously.
	 */
	public void setBlurScale(int size) {
		if(backgroundBitmap == null || backgroundBitmap.isRecycled()){
			return;
		}
		blurScale = lerp(size, 0.5f, 1.5f);
		// The width is read here, before the background is recycled further down.
		texelScale = backgroundBitmap.getWidth() / 640.0f;

		GPUImageFilter colorFilter = null;
		// Until a blur type has been applied, the base filter type colors the background.
		if(blurFilterType != null){

			colorFilter = FilterFactory.createFilter(context, blurFilterType);

		}
		else{

			colorFilter = FilterFactory.createFilter(context, filterType);

		}

		GPUImagePIPBlurAllFilter mGPUImageBlurFilter1 = new GPUImagePIPBlurAllFilter();
		mGPUImageBlurFilter1.setTexelWidthOffset(1.0f / (textureWidth * 1.0f));
		mGPUImageBlurFilter1.setTexelHeightOffset(1.0f / (textureHeight * 1.0f));
		mGPUImageBlurFilter1.setBlurSize(5.6f * texelScale * blurScale);
		GPUImagePIPBlurAllFilter mGPUImageBlurFilter2 = new GPUImagePIPBlurAllFilter();
		mGPUImageBlurFilter2.setTexelWidthOffset(1.0f / (textureWidth * 1.0f));
		mGPUImageBlurFilter2.setTexelHeightOffset(1.0f / (textureHeight * 1.0f));
		mGPUImageBlurFilter2.setBlurSize(3.6f * texelScale * blurScale);
		GPUImagePIPBlurAllFilter mGPUImageBlurFilter3 = new GPUImagePIPBlurAllFilter();
		mGPUImageBlurFilter3.setTexelWidthOffset(1.0f / (textureWidth * 1.0f));
		mGPUImageBlurFilter3.setTexelHeightOffset(1.0f / (textureHeight * 1.0f));
		mGPUImageBlurFilter3.setBlurSize(2.3f * texelScale * blurScale);
		GPUImageFilterGroup blurGroupFilter = new GPUImageFilterGroup(new ArrayList<GPUImageFilter>());

		blurGroupFilter.addFilter(mGPUImageBlurFilter1);
		blurGroupFilter.addFilter(mGPUImageBlurFilter2);
		blurGroupFilter.addFilter(mGPUImageBlurFilter3);


		if(!fixedSize){
			GPUImageRGBFilter rgbFilter = new GPUImageRGBFilter();
			rgbFilter.setBlue(1.0f);
			rgbFilter.setGreen(0.961f);
			rgbFilter.setRed(0.961f);

			blurGroupFilter.addFilter(rgbFilter);
		}
		blurGroupFilter.addFilter(colorFilter);

		// The current background is dropped before the blocking filter call and replaced by its
		// output.
		if(backgroundBitmap != null && !backgroundBitmap.isRecycled()){
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		backgroundBitmap = FilterFactory.applyFilter(originalBitmap, blurGroupFilter);
		invalidate();
	}

	/**
	 * Both arguments must be non-null, because copy is called on them; after the call they are
	 * recycled and must not be used by the caller.
	 */
	public void setOverlayBitmaps(Bitmap overlay, Bitmap foreground) {

		if(overlayBitmap != null && !overlayBitmap.isRecycled()){
			overlayBitmap.recycle();
		}
		overlayBitmap = null;
		if(foregroundBitmap != null && !foregroundBitmap.isRecycled()){
			foregroundBitmap.recycle();
		}
		foregroundBitmap = null;
		overlayBitmap = overlay.copy(overlay.getConfig(), true);
		foregroundBitmap =  foreground.copy(foreground.getConfig(), true);

		if(overlay != null && !overlay.isRecycled()){
			overlay.recycle();
		}
		if(foreground != null && !foreground.isRecycled()){
			foreground.recycle();
		}

		invalidate();

	}


	/**
	 * Sets up every layer in this order: copy src into base and background and recycle src; in
	 * fixed mode crop and scale the background; snapshot originalBitmap; filter the sharp image;
	 * blur the background; copy the overlays. Fixed-mode example: a 1600x1200 source with
	 * targetWidth 960 is cropped to 1200x1200, scaled by 0.8 to 960x960, and texelScale becomes
	 * 1.5.
	 */
	public void setSourceBitmaps(Bitmap src, Bitmap overlay, Bitmap foreground) {
		if(baseBitmap != null && !baseBitmap.isRecycled()){
			baseBitmap.recycle();
		}
		baseBitmap = null;
		if(backgroundBitmap != null && !backgroundBitmap.isRecycled()){
			backgroundBitmap.recycle();
		}
		backgroundBitmap = null;
		baseBitmap = src.copy(src.getConfig(), true);
		backgroundBitmap = src.copy(src.getConfig(), true);

		if(src != null && !src.isRecycled()){
			src.recycle();
		}

		// Reset here and recomputed from the final background width once cropping is done.
		texelScale = 1.5f;
		textureWidth = baseBitmap.getWidth();
		textureHeight = baseBitmap.getHeight();

		if(fixedSize){

			Bitmap bgBitmap = null;

			if(textureWidth > textureHeight){
				bgBitmap = centerCropSquare(backgroundBitmap, textureHeight);
			}
			else{
				bgBitmap = centerCropSquare(backgroundBitmap, textureWidth);
			}

			// Identity is checked because centerCropSquare may hand back its input.
			if(backgroundBitmap != null && !backgroundBitmap.isRecycled()&& backgroundBitmap != bgBitmap){
				backgroundBitmap.recycle();
				backgroundBitmap = null;
			}
			backgroundBitmap = bgBitmap;

			// Uniform factor that makes the square background exactly targetWidth wide.
			float scale = targetWidth / backgroundBitmap.getWidth();

			textureWidth = backgroundBitmap.getWidth();
			textureHeight = backgroundBitmap.getHeight();

			Matrix mMatrix = new Matrix();
			mMatrix.postScale(scale, scale);
			bgBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, textureWidth,
					textureHeight, mMatrix, true);

			if(backgroundBitmap != null && !backgroundBitmap.isRecycled() && backgroundBitmap != bgBitmap){
				backgroundBitmap.recycle();
				backgroundBitmap = null;
			}
			backgroundBitmap = bgBitmap;
			textureWidth = backgroundBitmap.getWidth();
			textureHeight = backgroundBitmap.getHeight();
		}

		// Taken before the blur below, so later blur changes never compound on an already blurred
		// image.
		originalBitmap = backgroundBitmap.copy(backgroundBitmap.getConfig(), true);
		texelScale = backgroundBitmap.getWidth() / 640.0f;

		GPUImageFilter colorFilter = FilterFactory.createFilter(context, filterType);
		GPUImageFilterGroup colorGroupFilter = new GPUImageFilterGroup(new ArrayList<GPUImageFilter>());


		// Smoothing and the blue tint apply only in free mode and only when HD is enabled.
		if(!fixedSize&&CameraSettings.isHdEnabled()){
			GPUImageSmoothFilter smoothFilter = new GPUImageSmoothFilter();
			smoothFilter.setMix2(0.5f);
			smoothFilter.setBeautyLevel(5);
			colorGroupFilter.addFilter(smoothFilter);

			GPUImageRGBFilter rgbFilter = new GPUImageRGBFilter();
			rgbFilter.setBlue(1.017f);
			rgbFilter.setGreen(1.0f);
			rgbFilter.setRed(1.0f);
			colorGroupFilter.addFilter(rgbFilter);
		}

		colorGroupFilter.addFilter(colorFilter);
		filteredBitmap = FilterFactory.applyFilter(baseBitmap, colorGroupFilter);

		GPUImagePIPBlurAllFilter mGPUImageBlurFilter1 = new GPUImagePIPBlurAllFilter();
		mGPUImageBlurFilter1.setTexelWidthOffset(1.0f / (textureWidth * 1.0f));
		mGPUImageBlurFilter1.setTexelHeightOffset(1.0f / (textureHeight * 1.0f));
		// This initial blur uses texelScale alone; blurScale is not applied on this path.
		mGPUImageBlurFilter1.setBlurSize(5.6f * texelScale);
		GPUImagePIPBlurAllFilter mGPUImageBlurFilter2 = new GPUImagePIPBlurAllFilter();
		mGPUImageBlurFilter2.setTexelWidthOffset(1.0f / (textureWidth * 1.0f));
		mGPUImageBlurFilter2.setTexelHeightOffset(1.0f / (textureHeight * 1.0f));
		mGPUImageBlurFilter2.setBlurSize(3.6f * texelScale);
		GPUImagePIPBlurAllFilter mGPUImageBlurFilter3 = new GPUImagePIPBlurAllFilter();
		mGPUImageBlurFilter3.setTexelWidthOffset(1.0f / (textureWidth * 1.0f));
		mGPUImageBlurFilter3.setTexelHeightOffset(1.0f / (textureHeight * 1.0f));
		mGPUImageBlurFilter3.setBlurSize(2.3f * texelScale);
		GPUImageFilterGroup blurGroupFilter = new GPUImageFilterGroup(new ArrayList<GPUImageFilter>());


		blurGroupFilter.addFilter(mGPUImageBlurFilter1);
		blurGroupFilter.addFilter(mGPUImageBlurFilter2);
		blurGroupFilter.addFilter(mGPUImageBlurFilter3);


		if(!fixedSize){
			GPUImageRGBFilter rgbFilter = new GPUImageRGBFilter();
			rgbFilter.setBlue(1.0f);
			rgbFilter.setGreen(0.961f);
			rgbFilter.setRed(0.961f);

			blurGroupFilter.addFilter(rgbFilter);
		}
		blurGroupFilter.addFilter(colorFilter);

		backgroundBitmap = FilterFactory.applyFilter(backgroundBitmap, blurGroupFilter);

		// Same ownership rule as setOverlayBitmaps; no redraw is requested here.
		overlayBitmap = overlay.copy(overlay.getConfig(), true);
		foregroundBitmap = foreground.copy(foreground.getConfig(), true);

		if(overlay != null && !overlay.isRecycled()){
			overlay.recycle();
		}
		if(foreground != null && !foreground.isRecycled()){
			foreground.recycle();
		}
	}


	/**
	 * DST_IN keeps destination pixels only where the source has alpha; SRC_ATOP draws the source
	 * only where the destination already has pixels.
	 */
	private void initXfermodes() {
		dstInMode = PorterDuff.Mode.DST_IN;
		srcAtopMode = PorterDuff.Mode.SRC_ATOP;
		dstInXfermode = new PorterDuffXfermode(dstInMode);
		srcAtopXfermode = new PorterDuffXfermode(srcAtopMode);
	}

	/**
	 * One paint is shared by all draws, so each draw that sets an xfermode resets it to null
	 * afterwards.
	 */
	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(true);

	}

	/**
	 * Draws the sharp image into the composite and keeps only the parts the overlay's alpha covers
	 * (DST_IN). On the canvas it draws the background, paints the composite only over pixels the
	 * background already covers (SRC_ATOP), then draws the foreground. All four bitmaps and a
	 * non-zero view size must exist first.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		srcRect = new Rect(0, 0, filteredBitmap.getWidth(),
				filteredBitmap.getHeight());
		dstRect = new RectF(imageLeft, imageTop, imageRight, imageBottom);

		overlaySrcRect = new Rect(0, 0, overlayBitmap.getWidth(),
				overlayBitmap.getHeight());

		// The overlay and foreground are stretched into a viewWidth-by-viewWidth square at the
		// top-left.
		overlayDstRect = new RectF(0, 0, viewWidth, viewWidth);


		if(compositeBitmap == null || compositeBitmap.isRecycled()){
			compositeBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		}
		Canvas c = new Canvas(compositeBitmap);
		// The offscreen layer keeps the blend modes from mixing with whatever lies behind the
		// view; restoreToCount below merges it back.
		int saveCount = canvas.saveLayer(0.0F, 0.0F, viewWidth, viewHeight,
				paint, Canvas.ALL_SAVE_FLAG);

		c.drawBitmap(filteredBitmap, srcRect, dstRect, paint);
		paint.setXfermode(dstInXfermode);
		c.drawBitmap(overlayBitmap, overlaySrcRect, overlayDstRect, paint);
		paint.setXfermode(null);
		canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
		paint.setXfermode(srcAtopXfermode);
		canvas.drawBitmap(compositeBitmap, 0, 0, paint);
		paint.setXfermode(null);
		canvas.drawBitmap(foregroundBitmap, overlaySrcRect, overlayDstRect, paint);
		canvas.restoreToCount(saveCount);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Scales in place about the rect's center; e.g. (0,0,100,100) at 1.2 becomes
	 * (-10,-10,110,110).
	 */
	public void scaleRect(float scale, RectF rect) {
		Matrix m = new Matrix();
		m.postScale(scale, scale, rect.centerX(), rect.centerY());
		m.mapRect(rect);
	}

	/**
	 * Free mode: the image rect becomes a square whose side is the crop rect's longer side,
	 * centered on the crop. E.g. crop (0,100,400,300) is wider than tall, so the result is
	 * (0,0,400,400), which covers the crop.
	 */
	public void setCropRect(float l, float t, float r, float b) {

		fixedSize = false;

		cropRect = new RectF(l, t, r, b);
		RectF src = new RectF(l, t, r, b);

		if ((r - l) > (b - t)) {
			imageLeft = src.left;
			imageTop = src.centerY() - src.width() / 2;
			imageRight = src.right;
			imageBottom = src.centerY() + src.width() / 2;

		} else {
			imageLeft = src.centerX() - src.height() / 2;
			imageTop = src.top;
			imageRight = src.centerX() + src.height() / 2;
			imageBottom = src.bottom;
		}

	}

	/**
	 * Fixed mode: the image rect takes the rw:rh aspect and is widened until it covers the crop.
	 * E.g. crop (0,0,600,300) at 4:3 first gets width 400, giving (100,0,500,300); 400 is less
	 * than 600, so the height becomes 450 and the rect becomes (0,-75,600,225).
	 */
	public void setCropRectWithRatio(float l, float t, float r, float b,
									 float rw, float rh, float target) {
		fixedSize = true;
		targetWidth = target;
		cropRect = new RectF(l, t, r, b);
		RectF src = new RectF(l, t, r, b);
		if(rw > rh){
			float width = (src.bottom - src.top) * rw / rh;

			imageLeft =  src.centerX() - width / 2;
			imageTop = src.top;
			imageRight = src.centerX() + width / 2;
			imageBottom = src.bottom;

			float bW = (src.right - src.left);
			float bH = (src.bottom - src.top);
			float ratioh = rh / rw;
			float ratiow2 = (rw / rh);
			float w = (bH * ratiow2);
			Log.i("kestrel","bW:" +w);
			if(w < (src.right - src.left)){
				float height = (src.right - src.left) * ratioh;

				imageLeft = src.left;
				imageTop = src.centerY() - height / 2;
				imageRight = src.right;
				imageBottom = src.centerY() + height / 2;
			}

		}
		else{
			// Tall or square ratio: e.g. crop (0,0,300,600) at 3:4 gives (0,100,300,500); since
			// 400 < 600, the width becomes 450 and the rect becomes (-75,0,375,600).
			float height = (src.right - src.left) * rh / rw;

			imageLeft =  src.left;
			imageTop = src.centerY() - height / 2;
			imageRight = src.right;
			imageBottom = src.centerY() + height / 2;

			float bW = (src.right - src.left);
			float bH = (src.bottom - src.top);
			float ratioh = rh / rw;
			float ratiow2 = (rw / rh);
			float w = (bW * ratioh);

			if(w < (src.bottom - src.top)){

				float ratiow = rw / rh;
				height = (src.bottom - src.top) * ratiow;

				imageLeft = src.centerX() - height / 2;
				imageTop = src.top;
				imageRight = src.centerX() + height / 2;
				imageBottom = src.bottom;

			}
		}
	}

	/**
	 * The rect moves by half the finger delta on each axis, e.g. a delta of 20 moves it 10. Each
	 * axis moves only if the crop stays strictly inside, and the axes are checked separately, so
	 * one blocked axis does not stop the other.
	 */
	public void translateImage(float x, float y) {
		boolean visible = false;

		if (cropRect.left > imageLeft + x / 2
				&& cropRect.right < imageRight + x / 2) {
			imageLeft += (x) / 2;
			imageRight += (x) / 2;
			visible = true;
		}

		if (cropRect.top > imageTop + y / 2
				&& cropRect.bottom < imageBottom + y / 2) {
			imageTop += (y) / 2;
			imageBottom += (y) / 2;
			visible = true;
		}

		if (visible)
			invalidate();
	}

	/**
	 * The scale is tried on a copy and kept only if the crop rect stays strictly inside, so
	 * zooming out stops before an image edge reaches the crop.
	 */
	public void scaleImage(float s) {
		RectF src = new RectF(imageLeft, imageTop, imageRight, imageBottom);
		scaleRect(s, src);

		if (cropRect.left > src.left && cropRect.right < src.right
				&& cropRect.top > src.top && cropRect.bottom < src.bottom) {
			imageLeft = src.left;
			imageTop = src.top;
			imageRight = src.right;
			imageBottom = src.bottom;

			invalidate();
		}
	}

	// Pinch Zoom //

	protected float lastPinchDistance;
	/**
	 * Distance and angle between the first two pointers at the previous pinch event, the baseline
	 * for the next scale ratio.
	 */
	protected float lastPinchAngle;

	/*
	 * Determine the space between the first two fingers
	 */
	private double getPointerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return Math.sqrt(x * x + y * y);
	}

	/*
	 * Calculate the mid point of the first two fingers
	 */
	private void getMidpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Degrees of the vector from pointer 1 to pointer 0, in -180..180 as returned by atan2.
	 */
	private float getPointerAngle(MotionEvent event) {
		float delatX = event.getX(0) - event.getX(1);
		float delatY = event.getY(0) - event.getY(1);
		double radians = Math.atan2(delatY, delatX);
		return (float) Math.toDegrees(radians);
	}

	protected int touchMode = 0; // 0=none, 1=swipe, 2=pointer up, 3=pinch
	protected PointF lastTouchPoint = new PointF();
	protected PointF midPoint = new PointF();
	protected PointF currentPoint = new PointF();

	/**
	 * One finger pans by the delta from the last point. A pinch scales by the ratio of successive
	 * finger distances, e.g. 200 to 220 scales by 1.1. Returning true keeps the rest of each
	 * gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchMode = 1;
				currentPoint.x = event.getX();
				currentPoint.y = event.getY();
				lastTouchPoint.set(currentPoint.x, currentPoint.y);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				/*
				 * Two fingers pressed on screen 手机界面上两个手指点击屏幕
				 */
				if (event.getActionIndex() < 1)
					lastTouchPoint.set(currentPoint.x, currentPoint.y);
				lastPinchDistance = (float) getPointerDistance(event);
				lastPinchAngle = getPointerAngle(event);
				touchMode = 3;
				getMidpoint(midPoint, event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = 2;
				break;
			case MotionEvent.ACTION_UP:
				touchMode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				currentPoint.x = event.getX();
				currentPoint.y = event.getY();

				float distanceX = currentPoint.x - lastTouchPoint.x;
				float distanceY = currentPoint.y - lastTouchPoint.y;

				if (touchMode == 1) { // swipe 滑动
					translateImage(distanceX, distanceY);
					lastTouchPoint.set(currentPoint.x, currentPoint.y);
				}
				// After a finger lifts, the first move only re-anchors, so the pan does not jump
				// to the remaining finger.
				if (touchMode == 2) {
					touchMode = 1;
					lastTouchPoint.set(currentPoint.x, currentPoint.y);
				}
				if (touchMode == 3) { // pinch zoom
					float pinchDistance = (float) getPointerDistance(event);
					getMidpoint(midPoint, event);
					scaleImage(pinchDistance / lastPinchDistance);// 0.5放小
					lastPinchDistance = pinchDistance;

					float pinchAngle = getPointerAngle(event);
					float angleDiff = pinchAngle - lastPinchAngle;
					lastPinchAngle = pinchAngle;
				}
				break;
		}
		return true;
	}
}
