/*
 * Seek bar whose range is set to 0..100 in every constructor, and which can draw evenly spaced
 * markers beneath its track and thumb once initDots has been called.
 */
package com.lanvaria.photoeditor.perfectcamera.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Percent seek bar (0..100). After initDots it marks every tenth step on the track with a dot.
 */
public class DotSeekBar extends SeekBar {

	private Paint dotPaint;
	private int dotCount = 0;

	public DotSeekBar(Context context) {
		super(context);
		setMax(100);
	}

	public DotSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax(100);
	}

	public DotSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMax(100);
	}

	public void initDots() {
		// Eleven dots mark the values 0, 10, ..., 100, because max is 100.
		dotCount = 11;
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setColor(0xFFBDBDBD);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// dotCount stays 0 until initDots runs, so dotPaint, which is still null then, is never
		// used.
		if (dotCount > 1) {
			float left = getPaddingLeft();
			float width = getWidth() - getPaddingLeft() - getPaddingRight();
			float cy = getHeight() / 2f;
			// A radius of 2.5 dp, turned into pixels.
			float r = 2.5f * getResources().getDisplayMetrics().density;
			for (int i = 0; i < dotCount; i++) {
				// Dot i sits at left + width*i/10; with left 20 and width 500, dot 3 lands at x =
				// 170.
				canvas.drawCircle(left + width * i / (dotCount - 1), cy, r, dotPaint);
			}
		}
		// Called after the dots are drawn, so the track and thumb paint over them.
		super.onDraw(canvas);
	}
}
