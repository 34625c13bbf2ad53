package org.cyvirix.lib.resource.widget;

import android.content.Context;

import org.cyvirix.lib.resource.d;

/**
 * Short-named form of {@link ResourceListAdapter} for {@link d} resources.
 */
public class a extends ResourceListAdapter {

    public a(Context context, d[] items) {
        super(context, items);
    }

    /** dispose */
    public void a() {
        dispose();
    }

    /** setImageSize */
    public void a(int width, int height) {
        setImageSize(width, height);
    }

    /** setItemSize */
    public void a(int itemWidth, int imageWidth, int imageHeight) {
        setItemSize(itemWidth, imageWidth, imageHeight);
    }

    /** setShowBorder */
    public void a(boolean showBorder) {
        setShowBorder(showBorder);
    }

    /** setItemSpacing */
    public void a(int spacing) {
        setItemSpacing(spacing);
    }

    /** setTextColor */
    public void b(int color) {
        setTextColor(color);
    }

    /** setSelectPosition */
    public void c(int position) {
        setSelectPosition(position);
    }

    @Override
    public d getItem(int position) {
        return (d) super.getItem(position);
    }
}
