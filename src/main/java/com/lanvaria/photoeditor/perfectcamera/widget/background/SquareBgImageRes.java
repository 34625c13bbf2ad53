/*
 * Replaces the loaded image with a square as wide as the screen. A tile image is repeated over the
 * square with a BitmapShader, and any other image is stretched to fit it. The loaded source is
 * then recycled.
 */
package com.lanvaria.photoeditor.perfectcamera.widget.background;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import org.cyvirix.lib.resource.ResourceItem;

/**
 * Background of the square tool. Its image comes ready to be stretched over the square: a TITLE
 * (tile) image is repeated over a screen-wide square, a SCALE image is scaled to that square.
 */
public class SquareBgImageRes extends ResourceItem {

	@Override
	public Bitmap getLocalImageBitmap() {
		Bitmap src = super.getLocalImageBitmap();
		if (src == null || context == null) {
			return src;
		}
		int size = context.getResources().getDisplayMetrics().widthPixels;
		Bitmap result;
		if (getFitType() == FitType.TITLE) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint();
			// A 200 px tile on a 1080 px wide screen repeats 5.4 times each way, and the last copy
			// is cut off.
			paint.setShader(new BitmapShader(src, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			new Canvas(result).drawRect(0, 0, size, size, paint);
		} else {
			result = Bitmap.createScaledBitmap(src, size, size, true);
		}
		// createScaledBitmap returns the source itself when it already has the target size, and
		// that bitmap must not be recycled.
		if (result != src) {
			src.recycle();
		}
		return result;
	}
}
