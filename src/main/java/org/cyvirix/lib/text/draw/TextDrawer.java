/*
 * Describes one text label and turns it into pixels. The size is fixed at 36sp from the context's
 * display metrics, and the padding, width and height are all derived from it. getTypeface resolves
 * the font index against the shared FontList each time it is called, so swapping that list changes
 * how existing drawers measure and draw. draw and createBitmap measure through the same Paint
 * set-up as getWidth and getHeight, so the background box and the text always agree.
 */
package org.cyvirix.lib.text.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;

import java.util.List;

/**
 * A text label: its text, colour, optional background colour, font (an index into the font list
 * kept by org.cyvirix.lib.text.b.FontList) and size. It measures and draws itself into a Canvas or a new
 * Bitmap.
 */
public class TextDrawer {
    private String text;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.TRANSPARENT;
    /**
     * The value -1 means no font chosen, and getTypeface then falls back to the default bold face.
     */
    private int typefaceIndex = -1;
    private float textSize;

    public TextDrawer(Context context, String text) {
        this.text = text;
        // For example, at hdpi (scaled density 1.5) this gives 54px, which makes the padding
        // 13.5px.
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 36,
                context.getResources().getDisplayMetrics());
    }

    /** A new drawer with the same text and style. */
    public TextDrawer copy(Context context) {
        // The constructor recomputes the size from this context, and the copied size is written
        // over it two lines later.
        TextDrawer d = new TextDrawer(context, text);
        d.textColor = textColor;
        d.backgroundColor = backgroundColor;
        d.typefaceIndex = typefaceIndex;
        d.textSize = textSize;
        return d;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEmpty() {
        return text == null || text.trim().length() == 0;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTypefaceIndex(int typefaceIndex) {
        this.typefaceIndex = typefaceIndex;
    }

    /** The font at typefaceIndex (wrapping) in the app's font list, or the default font. */
    public Typeface getTypeface() {
        List<Typeface> fonts = org.cyvirix.lib.text.b.FontList.getFonts();
        // The index wraps around the list size, so with two fonts index 5 picks font 1, and a null
        // slot, an empty list or a negative index falls back to the default bold face.
        if (fonts != null && typefaceIndex >= 0 && fonts.size() > 0
                && fonts.get(typefaceIndex % fonts.size()) != null) {
            return fonts.get(typefaceIndex % fonts.size());
        }
        return Typeface.DEFAULT_BOLD;
    }

    private Paint textPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(getTypeface());
        return paint;
    }

    private String[] lines() {
        // A limit of -1 keeps trailing empty parts, so "a\n" is two lines and a null or empty text
        // is one empty line, which keeps the height at least one line tall.
        return (text == null ? "" : text).split("\n", -1);
    }

    private float padding() {
        // A quarter of the text size is used both as the inner margin on every side and as the
        // corner radius of the background.
        return textSize / 4;
    }

    public int getWidth() {
        Paint paint = textPaint();
        float w = 0;
        for (String line : lines()) {
            w = Math.max(w, paint.measureText(line));
        }
        // The widest line plus padding on both sides, rounded up; for example, a 100px line at
        // 54px text gives ceil(100 + 27) = 127.
        return (int) Math.ceil(w + 2 * padding());
    }

    public int getHeight() {
        Paint.FontMetrics fm = textPaint().getFontMetrics();
        // The ascent is negative, so descent minus ascent is the full line height; each line adds
        // one line height, plus padding above and below.
        return (int) Math.ceil(lines().length * (fm.descent - fm.ascent) + 2 * padding());
    }

    /** Draws the label with its top-left corner at (left, top). */
    public void draw(Canvas canvas, float left, float top) {
        // A transparent background skips the rounded box entirely instead of drawing it invisibly.
        if (backgroundColor != Color.TRANSPARENT) {
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setColor(backgroundColor);
            canvas.drawRoundRect(new RectF(left, top, left + getWidth(), top + getHeight()),
                    padding(), padding(), bg);
        }
        Paint paint = textPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The first baseline sits one padding plus one ascent below the top, so the tallest glyphs
        // start exactly at the padding line.
        float y = top + padding() - fm.ascent;
        for (String line : lines()) {
            canvas.drawText(line, left + padding(), y, paint);
            y += fm.descent - fm.ascent;
        }
    }

    /** A new bitmap of the label at its own size. */
    public Bitmap createBitmap() {
        // Both sides are kept at least 1px because Bitmap.createBitmap rejects zero dimensions;
        // the label is drawn at the origin.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap), 0, 0);
        return bitmap;
    }
}
