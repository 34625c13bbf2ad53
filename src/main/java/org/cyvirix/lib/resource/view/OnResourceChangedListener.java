/*
 * One callback; count and position tell the receiver where the picked item lies in the list.
 */
package org.cyvirix.lib.resource.view;

import org.cyvirix.lib.resource.ResourceHelper;

/**
 * Told when a resource is picked from a list: the resource, a name, the item count and its position.
 */
public interface OnResourceChangedListener {
    void onResourceChanged(ResourceHelper res, String name, int count, int position);
}
