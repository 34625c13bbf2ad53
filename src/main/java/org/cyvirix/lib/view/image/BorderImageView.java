/*
 * Draws the normal image and then, when the flag is on, a stroked rectangle on top of it. Both
 * setters invalidate the view so that the change is drawn on the next frame.
 */
package org.cyvirix.lib.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can draw a frame along its edges.
 */
public class BorderImageView extends ImageView {
    protected final Paint borderPaint = new Paint();
    private boolean showBorder;

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The stroke is 2dp wide, so 3px at density 1.5.
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder) {
            float half = borderPaint.getStrokeWidth() / 2;
            // The rectangle is inset by half the stroke because a stroke is centred on its path; a
            // 3px stroke spans 1.5px to width minus 1.5px and stays fully inside the view.
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }
}
