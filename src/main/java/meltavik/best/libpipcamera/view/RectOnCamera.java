/*
 * Turns touches on the camera screen into calls on an AutoFocusCallback: changes in two-finger
 * spread become signed zoom deltas, two-finger presses and lifts are reported, and a long
 * horizontal one-finger move becomes a swipe. The screen size is read once, and a cutoff of three
 * quarters of the screen height minus 60dp blocks the swipe and two-finger-press reports for
 * touches below it. setIAutoFocus must be called before touches arrive, since the callback is used
 * without a null check.
 */
package meltavik.best.libpipcamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.cyvirix.lib.display.DisplayUtils;

public class RectOnCamera extends View {
    /**
     * Screen size comes from the default display at construction; bottomMargin is 60dp in pixels.
     */
    private int screenWidth, screenHeight, focusSize, bottomMargin;
    private Paint paint;
    private Point touchCenter;

    private long lastEventTime = -1;
    private long lastFocusTime = 0;
    private long focusTimeout = 2000;
    private PointF downPoint = new PointF();
    private AutoFocusCallback focusCallback;

    /**
     * Minimum travel in pixels for a move to count as a swipe.
     */
    private int swipeThreshold = 100;
    private boolean swipeLeft;
    double pinchDistance = 0;
    double lastPinchDistance = 0;
    /**
     * isPinching is cleared at the start of every event; allowSwipe goes false after any
     * two-finger event, so the next lift only re-arms it instead of swiping.
     */
    private boolean isPinching = false;
    private boolean allowSwipe = true;

    public RectOnCamera(Context context) {
        this(context, null);
    }


    public RectOnCamera(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RectOnCamera(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readScreenSize(context);
        initRectPaint(context);
    }

    private void readScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void initRectPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        touchCenter = new Point(screenWidth / 2, screenHeight / 2);
        focusSize = (int) (screenWidth * 0.1);
        bottomMargin = DisplayUtils.dpToPx(getContext(), 60.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int pointerCount = event.getPointerCount();
        final int action = event.getAction();
        isPinching = false;

        // Records the starting spread. The press is reported only when both fingers are above the
        // cutoff; e.g. 1920px high at density 3 gives 1440 - 180 = 1260.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN && 2 == pointerCount) {
            for (int i = 0; i < pointerCount; i++) {
                float x = event.getX(i);
                float y = event.getY(i);
                Point center = new Point((int) x, (int) y);
            }
            int changex = Math.abs((int) event.getX(0) - (int) event.getX(1));
            int changey = Math.abs((int) event.getY(0) - (int) event.getY(1));
            pinchDistance = Math.sqrt((double) changex * changex + (double) changey * changey);
            lastPinchDistance = pinchDistance;
            isPinching = true;
            allowSwipe = false;
            if (event.getY(0) < screenHeight / 4f * 3 - bottomMargin
                    && event.getY(1) < screenHeight / 4f * 3 - bottomMargin) {

                focusCallback.onTwoFingerTouch(true);
            }

        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE && 2 == pointerCount) {
            for (int i = 0; i < pointerCount; i++) {
                float x = event.getX(i);
                float y = event.getY(i);
                Point center = new Point((int) x, (int) y);
            }
            int changex = Math.abs((int) event.getX(0) - (int) event.getX(1));
            int changey = Math.abs((int) event.getY(0) - (int) event.getY(1));
            double new_pinchDistance = Math.sqrt((double) changex * changex + (double) changey * changey);
            double distance = 0;
            // Both branches report new minus last distance: negative as the fingers close,
            // positive as they spread; e.g. 300 to 280 reports -20.
            if (lastPinchDistance > new_pinchDistance) {
                distance = new_pinchDistance - lastPinchDistance;
                focusCallback.onZoom(distance);
            } else {
                distance = new_pinchDistance - lastPinchDistance;
                focusCallback.onZoom(distance);
            }
            lastPinchDistance = new_pinchDistance;
            isPinching = true;
            allowSwipe = false;
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP && 2 == pointerCount) {
            // The lift is reported wherever the fingers are.
            focusCallback.onTwoFingerTouch(false);
        }

        if (!isPinching) {
            // The raw action is compared, so only single-pointer down, move and up match here.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    if (!allowSwipe) {
                        allowSwipe = true;
                        break;
                    }
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    touchCenter = new Point(x, y);
                    float disX = event.getX() - downPoint.x;
                    float disY = event.getY() - downPoint.y;
                    // A mostly vertical move beyond the threshold is neither a swipe nor a tap.
                    if (Math.abs(disY) > swipeThreshold && Math.abs(disY) > Math.abs(disX)) {
                        break;
                    }

                    // E.g. disX of -150 is a left swipe, reported only when the lift is above the
                    // cutoff.
                    if (Math.abs(disX) > swipeThreshold) {
                        if (disX < 0) {
                            swipeLeft = true;
                        } else {
                            swipeLeft = false;
                        }
                        if (y < screenHeight / 4f * 3 - bottomMargin) {
                            focusCallback.onSwipe(swipeLeft);
                        }
                        downPoint.set(event.getX(), event.getY());
                    } else {
                        // A short move counts as a tap: touchCenter is updated and the view
                        // redraws.
                        invalidate();
                    }
                    break;
            }
        }
        return true;
    }

    public void setIAutoFocus(AutoFocusCallback call) {
        focusCallback = call;
    }

    /**
     * Implemented by the owner to receive zoom deltas, swipe direction and two-finger press or
     * lift.
     */
    public interface AutoFocusCallback {
        public void onZoom(double zoom);

        public void onSwipe(boolean left);

        public void onTwoFingerTouch(boolean down);


    }
}
