/*
 * Draws the background drawable and the picture through one routine, drawSquare. The on-screen
 * view and createSquareBitmap both use it, so the saved square matches the preview at any size.
 * Each setter only stores its value and redraws.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Square canvas of the square tool: the background drawable covers the whole square and the
 * picture is drawn over it, fitted and centred.
 */
public class SquareView extends View {

	/** Colour of a plain background; the editor keeps it in step with the colour picked. */
	public int bgColor = Color.WHITE;
	/**
	 * When null, bgColor fills the square instead.
	 */
	private Drawable background;
	private Bitmap picture;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	// reused by drawSquare
	private final Rect oldBounds = new Rect();
	private final RectF dst = new RectF();

	public SquareView(Context context) {
		super(context);
	}

	public SquareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSquareBackground(Drawable drawable) {
		background = drawable;
		invalidate();
	}

	public void setPictureImageBitmap(Bitmap bitmap) {
		picture = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawSquare(canvas, getWidth(), getHeight());
	}

	/** Renders the square at size x size pixels. */
	public Bitmap createSquareBitmap(int size) {
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		drawSquare(new Canvas(result), size, size);
		return result;
	}

	private void drawSquare(Canvas canvas, int w, int h) {
		// A view that is not laid out yet has zero size, so there is nothing to draw.
		if (w <= 0 || h <= 0) {
			return;
		}
		if (background != null) {
			// The drawable is stretched to the target, then its earlier bounds are restored.
			// Rendering at export size therefore leaves the drawable as the caller set it.
			background.copyBounds(oldBounds);
			background.setBounds(0, 0, w, h);
			background.draw(canvas);
			background.setBounds(oldBounds);
		} else {
			canvas.drawColor(bgColor);
		}
		if (picture != null && !picture.isRecycled()) {
			// The smaller ratio fits the whole picture inside the square. For example, 400 x 300
			// in 1080 x 1080 gives a scale of 2.7 and a 1080 x 810 image, with 135 px above and
			// below.
			float scale = Math.min((float) w / picture.getWidth(), (float) h / picture.getHeight());
			float pw = picture.getWidth() * scale;
			float ph = picture.getHeight() * scale;
			dst.set((w - pw) / 2f, (h - ph) / 2f, (w + pw) / 2f, (h + ph) / 2f);
			canvas.drawBitmap(picture, null, dst, paint);
		}
	}
}
