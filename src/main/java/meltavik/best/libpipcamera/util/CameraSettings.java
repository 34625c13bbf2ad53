/*
 * Keeps camera screen state in static fields with static accessors. Every caller in the process
 * reads and writes one shared copy without creating an instance. The values start from the
 * initializers below.
 */
package meltavik.best.libpipcamera.util;

import android.net.Uri;

import org.cyvirix.lib.filter.gpu.GPUFilterType;

public class CameraSettings {
    private static boolean enabled = false;
    private static float scale = 1.0f;
    private static int count = 0;
    private static boolean visible = false;
    private static int selectedIndex = 0;

    /**
     * Starts with no filter. Callers replace it through setFilterType and read it back through
     * getFilterType.
     */
    private static GPUFilterType filterType = GPUFilterType.NOFILTER;
    private static boolean hdEnabled = false;
    /**
     * Has no initializer, so getZoomLevel returns 0.0f until setZoomLevel is called.
     */
    private static float zoomLevel;
    private static Uri imageUri = null;
    private static boolean locked = false;
    /**
     * The only flag here that starts as true, so isShowGuide reports true until
     * setShowGuide(false) is called.
     */
    private static boolean showGuide = true;


    public static float getScale() {
        return scale;
    }

    public static int getCount() {
        return count;
    }

    public static boolean isVisible() {
        return visible;
    }

    public static void setVisible(boolean show) {
        visible = show;
    }

    public static void setSelectedIndex(int index) {
        CameraSettings.selectedIndex = index;
    }

    public static int getSelectedIndex() {
        return CameraSettings.selectedIndex;
    }

    public static void setImageUri(Uri imageUri) {
        CameraSettings.imageUri = imageUri;
    }

    public static void setFilterType(GPUFilterType filterType) {
        CameraSettings.filterType = filterType;
    }

    public static GPUFilterType getFilterType() {
        return CameraSettings.filterType;
    }

    public static boolean isHdEnabled() {
        return hdEnabled;
    }

    public static void setHdEnabled(boolean hdEnabledTemp) {
        hdEnabled = hdEnabledTemp;
    }

    public static float getZoomLevel() {
        return zoomLevel;
    }

    public static void setZoomLevel(float level) {
        zoomLevel = level;
    }

    public static void setShowGuide(boolean show) {
        showGuide = show;
    }

    public static boolean isShowGuide() {
        return showGuide;
    }
}
