/*
 * Subclasses the library's horizontal list without changes, so layouts can name it under the app
 * package; each constructor only passes its arguments to the matching library constructor.
 */
package com.lanvaria.photoeditor.perfectcamera.lib.resource.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's horizontal list; it is the library list under the app's package.
 */
public class WBHorizontalListView extends org.cyvirix.lib.resource.widget.WBHorizontalListView {

    public WBHorizontalListView(Context context) {
        super(context);
    }

    public WBHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
