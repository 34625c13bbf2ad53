package org.cyvirix.lib.display;

import android.content.Context;

/**
 * Another name for {@link org.cyvirix.lib.screen.DisplayUtils}' dp to px conversion.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return org.cyvirix.lib.screen.DisplayUtils.dip2px(context, dp);
    }
}
