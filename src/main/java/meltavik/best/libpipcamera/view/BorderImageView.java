/*
 * Adjusts the inherited borderPaint in the constructor, so every instance draws the same frame
 * however it is created.
 */
package meltavik.best.libpipcamera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * ImageView that draws a border along its edges while showBorder is on (the selected cell of a
 * PIP bar): a wider, anti-aliased, teal frame.
 */
public class BorderImageView extends org.cyvirix.lib.view.image.BorderImageView {

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.argb(255, 87, 215, 194));
        // The width is three density-independent pixels: on a screen density of 2.0 the stroke is
        // 6 px wide.
        borderPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }
}
