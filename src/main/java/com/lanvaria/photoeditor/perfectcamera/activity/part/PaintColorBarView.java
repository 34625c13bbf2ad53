/*
 * Builds the swatch row in the constructor. A LinearLayout inside the scroll view gets one
 * fixed-size View per COLORS entry, each painted by swatchDrawable. A tap repaints every swatch,
 * with a thick rim on the tapped one and a thin rim on the rest, then passes the colour to the
 * listener if one is set. No swatch is marked until the first tap.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal row of colour swatches; a tap marks the swatch and reports its colour.
 */
public class PaintColorBarView extends HorizontalScrollView {

	public interface OnPaintColorChangListener {
		void onPaintColorChanged(int color);
	}

	private static final int[] COLORS = { 0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFFE53935,
			0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF00ACC1, 0xFF1E88E5, 0xFF8E24AA, 0xFFEC407A,
			0xFF6D4C41 };

	private OnPaintColorChangListener listener;
	private LinearLayout row;
	private final int selectedStroke;

	public PaintColorBarView(Context context) {
		this(context, null);
	}

	public PaintColorBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Sizes scale with screen density. At density 2 the selected rim is 6 px, swatches are 72
		// px square with 12 px side margins, and the corner radius is 12 px.
		selectedStroke = (int) (3 * density);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		int size = (int) (36 * density);
		int margin = (int) (6 * density);
		for (final int color : COLORS) {
			View swatch = new View(context);
			swatch.setBackground(swatchDrawable(color, false));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(margin, 0, margin, 0);
			swatch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < row.getChildCount(); i++) {
						// COLORS[i] matches child i only because the row holds nothing but the
						// swatches, added in COLORS order.
						row.getChildAt(i).setBackground(swatchDrawable(COLORS[i], row.getChildAt(i) == v));
					}
					if (listener != null) {
						listener.onPaintColorChanged(color);
					}
				}
			});
			row.addView(swatch, lp);
		}
	}

	private GradientDrawable swatchDrawable(int color, boolean selected) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		// Twice the selected rim width, so the rounding scales with density.
		d.setCornerRadius(selectedStroke * 2);
		// unselected swatches get a thin grey rim so white stays visible; the chosen one a thick
		// accent rim
		d.setStroke(selected ? selectedStroke : 1, selected ? 0xFFFF5A7A : 0xFF808080);
		return d;
	}

	public void setOnPaintColorChangListener(OnPaintColorChangListener listener) {
		this.listener = listener;
	}
}
