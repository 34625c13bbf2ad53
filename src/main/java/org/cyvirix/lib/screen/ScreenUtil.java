/*
 * Static helper that forwards to DisplayUtils.px2dip and returns the unrounded dp value.
 */
package org.cyvirix.lib.screen;

import android.content.Context;

/**
 * Another name for {@link DisplayUtils}' px to dp conversion.
 */
public class ScreenUtil {

    public static float px2dip(Context context, float px) {
        return DisplayUtils.px2dip(context, px);
    }
}
