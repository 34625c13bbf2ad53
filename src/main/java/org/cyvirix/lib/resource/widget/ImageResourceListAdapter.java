/*
 * Narrows getItem to ImageResource by a cast. The constructor accepts only ImageResource arrays
 * and the stored array never changes, so the cast holds for every position in range.
 */
package org.cyvirix.lib.resource.widget;

import android.content.Context;

import org.cyvirix.lib.resource.ImageResource;

/**
 * {@link ResourceListAdapter} for {@link ImageResource} resources.
 */
public class ImageResourceListAdapter extends ResourceListAdapter {

    public ImageResourceListAdapter(Context context, ImageResource[] items) {
        super(context, items);
    }

    @Override
    public ImageResource getItem(int position) {
        return (ImageResource) super.getItem(position);
    }
}
