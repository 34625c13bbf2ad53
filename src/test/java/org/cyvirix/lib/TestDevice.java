/*
 * Static helpers that register camera info with Robolectric's ShadowCamera and feed a view a
 * down-then-up touch pair through dispatchTouchEvent.
 */
package org.cyvirix.lib;

import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowCamera;

/** The device's hardware as tests set it up and use it: cameras and touches. */
public final class TestDevice {
    private TestDevice() {
    }

    /** Adds camera id facing that way, its sensor turned by orientation degrees. */
    public static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** A finger down at (fromX, y) and up 50 ms later at (toX, y); fromX == toX is a tap. */
    public static void stroke(View v, float fromX, float toX, float y) {
        // Both events carry t as their down time, so they form one gesture; the up event is
        // stamped t + 50 and carries no meta state.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
