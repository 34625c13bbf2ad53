/*
 * Static helpers that read the context's display metrics on every call and convert between dp and
 * pixels or report the screen size.
 */
package org.cyvirix.lib.screen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversion, from the context's display metrics.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before the int cast to round: 2dp at density 2.625 is 5.25, plus 0.5 gives
        // 5.75, and the cast gives 5.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static float px2dip(Context context, float px) {
        return px / metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics m = metrics(context);
        // Truncates: 1080px at density 2.625 is 411.4, reported as 411.
        return (int) (m.widthPixels / m.density);
    }

    public static int getScreenHeightDp(Context context) {
        DisplayMetrics m = metrics(context);
        return (int) (m.heightPixels / m.density);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
