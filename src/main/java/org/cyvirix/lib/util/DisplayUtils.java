/*
 * Forwards each call unchanged to the screen DisplayUtils, so both class names give the same
 * results.
 */
package org.cyvirix.lib.util;

import android.content.Context;

/**
 * Another name for {@link org.cyvirix.lib.screen.DisplayUtils}.
 */
public class DisplayUtils {

    /**
     * This method is named pxToDip here but forwards to px2dip.
     */
    public static float pxToDip(Context context, float px) {
        return org.cyvirix.lib.screen.DisplayUtils.px2dip(context, px);
    }

    public static int dip2px(Context context, float dp) {
        return org.cyvirix.lib.screen.DisplayUtils.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return org.cyvirix.lib.screen.DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return org.cyvirix.lib.screen.DisplayUtils.getScreenHeight(context);
    }
}
