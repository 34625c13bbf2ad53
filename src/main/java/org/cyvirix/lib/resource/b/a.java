package org.cyvirix.lib.resource.b;

import org.cyvirix.lib.resource.BaseResource;

/**
 * Indexed list of resources.
 */
public interface a {
    int getCount();

    BaseResource getRes(int position);
}
