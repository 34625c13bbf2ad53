/*
 * Same shape as ResourceAdapter, but items are typed as BaseResource.
 */
package org.cyvirix.lib.resource.b;

import org.cyvirix.lib.resource.BaseResource;

/**
 * Indexed list of resources.
 */
public interface ResourceList {
    int getCount();

    BaseResource getRes(int position);
}
