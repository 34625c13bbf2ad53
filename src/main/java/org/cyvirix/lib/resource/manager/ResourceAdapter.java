/*
 * Same two calls as the adapter package's ResourceAdapter, typed ResourceHelper.
 */
package org.cyvirix.lib.resource.manager;

import org.cyvirix.lib.resource.ResourceHelper;

/**
 * Indexed list of resources.
 */
public interface ResourceAdapter {
    int getCount();

    ResourceHelper getRes(int position);
}
