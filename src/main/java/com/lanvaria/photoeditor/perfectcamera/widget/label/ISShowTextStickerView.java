/*
 * Keeps each sticker as a bitmap with its own matrix, in a list whose order is the drawing order,
 * so the last sticker is on top. A new sticker is placed at the first draw that has a view size. A
 * touch picks the topmost sticker under the finger, moves it to the end of the list, then applies
 * drags, scaling and turning to its matrix. onDraw outlines the selected sticker; getResultBitmap
 * draws the stickers without the outline.
 */
package com.lanvaria.photoeditor.perfectcamera.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.cyvirix.lib.text.draw.TextDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker layer over the photo (its parent is a FrameLayout). It holds image stickers and
 * text stickers; one finger drags the touched sticker, two fingers scale and turn it.
 * getResultBitmap renders the layer alone at view size.
 */
public class ISShowTextStickerView extends View {

    private static class Item {
        Bitmap bitmap;
        final Matrix matrix = new Matrix();
        /**
         * Stays false until a draw with a non-zero view size gives the sticker its starting
         * matrix.
         */
        boolean placed;
    }

    private final List<Item> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // reused by onDraw and itemAt
    private final RectF rect = new RectF();
    private final float[] corners = new float[8];
    private final float[] point = new float[2];
    private final Matrix inverse = new Matrix();
    /**
     * The sticker that gestures change and the outline marks. A new sticker becomes selected, and
     * a touch on empty space clears the selection.
     */
    private Item selected;
    /**
     * Touch state from the previous event. lastX and lastY serve drags; lastDist and lastAngle
     * serve two-finger scaling and turning. A lastDist of 0 means there is no distance to compare
     * yet.
     */
    private float lastX, lastY, lastDist, lastAngle;

    public ISShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void addSticker(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Item item = new Item();
        item.bitmap = bitmap;
        add(item);
    }

    public void addTextSticker(TextDrawer drawer) {
        addSticker(drawer.createBitmap());
    }

    private void add(Item item) {
        items.add(item);
        selected = item;
        invalidate();
    }

    public int getStickerCount() {
        return items.size();
    }

    /** A new bitmap of the stickers alone, at view size. */
    public Bitmap getResultBitmap() {
        // Each side is at least 1 px, because a view that is not laid out yet has zero size and no
        // bitmap can be created at that size.
        Bitmap result = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        drawStickers(new Canvas(result));
        return result;
    }

    /** A new sticker goes to the middle, its longer side a third of the shorter view side. */
    private void place(Item item, int w, int h) {
        float side = Math.max(item.bitmap.getWidth(), item.bitmap.getHeight());
        // For example, a 300 x 150 bitmap in a 1080 x 1920 view gets a scale of 1080 / 3 / 300 =
        // 1.2. It becomes 360 x 180 and is moved to (360, 870).
        float scale = Math.min(w, h) / 3f / side;
        item.matrix.setScale(scale, scale);
        item.matrix.postTranslate((w - item.bitmap.getWidth() * scale) / 2f,
                (h - item.bitmap.getHeight() * scale) / 2f);
        item.placed = true;
    }

    private void drawStickers(Canvas canvas) {
        for (Item item : items) {
            // Placing here rather than in add waits for the view size; at zero size the sticker is
            // drawn with its identity matrix.
            if (!item.placed && getWidth() > 0 && getHeight() > 0) {
                place(item, getWidth(), getHeight());
            }
            canvas.drawBitmap(item.bitmap, item.matrix, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStickers(canvas);
        if (selected != null && items.contains(selected)) {
            RectF r = bounds(selected);
            float[] c = corners;
            // The corners go top-left, top-right, bottom-right, bottom-left. After mapping, the
            // loop joins each corner to the next and the last back to the first, which outlines
            // the scaled and turned sticker.
            c[0] = c[6] = r.left;
            c[1] = c[3] = r.top;
            c[2] = c[4] = r.right;
            c[5] = c[7] = r.bottom;
            selected.matrix.mapPoints(c);
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
        }
    }

    private RectF bounds(Item item) {
        rect.set(0, 0, item.bitmap.getWidth(), item.bitmap.getHeight());
        return rect;
    }

    private Item itemAt(float x, float y) {
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            inverse.reset();
            // The inverse maps the touch back into the sticker's own bitmap pixels, where the hit
            // test is a plain rectangle check.
            item.matrix.invert(inverse);
            float[] p = point;
            p[0] = x;
            p[1] = y;
            inverse.mapPoints(p);
            if (bounds(item).contains(p[0], p[1])) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = itemAt(event.getX(), event.getY());
                if (selected == null) {
                    invalidate();
                    // Returning false gives up this gesture, so its later events do not come to
                    // this view.
                    return false;
                }
                // Moving the sticker to the end draws it on top and makes it the first one found
                // by the next hit test.
                items.remove(selected);
                items.add(selected);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the baseline; a third finger leaves it unchanged.
                if (event.getPointerCount() == 2) {
                    lastDist = distance(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    break;
                }
                if (event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    float dist = distance(event);
                    float angle = angle(event);
                    if (lastDist > 0) {
                        // Scales by the ratio of the new finger distance to the old one, about the
                        // midpoint between the fingers. For example, 100 px growing to 120 px
                        // scales by 1.2.
                        selected.matrix.postScale(dist / lastDist, dist / lastDist, midX, midY);
                    }
                    // Turns by the change in angle, in degrees, of the line between the two
                    // fingers.
                    selected.matrix.postRotate(angle - lastAngle, midX, midY);
                    lastDist = dist;
                    lastAngle = angle;
                } else {
                    selected.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left down keeps dragging from where it is
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                // Zeroing lastDist skips scaling on the next two-finger move, which records a
                // fresh distance for the moves after it.
                lastDist = 0;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
