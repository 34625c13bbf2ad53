package org.cyvirix.lib.m;

import android.content.Context;

import org.cyvirix.lib.screen.DisplayUtils;

/**
 * Short-named form of {@link DisplayUtils}.
 */
public class b {

    /** dip2px */
    public static int a(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    /** screen width in dp */
    public static int a(Context context) {
        return DisplayUtils.getScreenWidthDp(context);
    }

    /** screen width in dp */
    public static int b(Context context) {
        return DisplayUtils.getScreenWidthDp(context);
    }

    /** screen width in px */
    public static int c(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    /** screen height in px */
    public static int d(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }
}
