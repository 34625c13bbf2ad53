/*
 * Same arguments as OnResourceChangedListener but not its subtype; res is typed ImageResource.
 */
package org.cyvirix.lib.resource.view;

import org.cyvirix.lib.resource.ImageResource;

/**
 * {@link OnResourceChangedListener} for {@link ImageResource} resources.
 */
public interface OnImageResourceChangedListener {
    void onResourceChanged(ImageResource res, String name, int count, int position);
}
