/*
 * A FrameLayout whose content is the sticker2_icon_item layout, inflated into itself by either
 * constructor, so creation from code and from XML gives the same children.
 */
package com.miribex.libsticker.sticker2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class Sticker2IconItemView extends FrameLayout {

    public Sticker2IconItemView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public Sticker2IconItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the layout's views children of this view.
        inflater.inflate(com.miribex.libsticker.ResourceIds.LayoutRes.sticker2_icon_item, this, true);
    }
}
