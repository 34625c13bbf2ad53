/*
 * Exposes a list of PuzzleRes through ResourceList. getRes delegates to getItem, so both return
 * the same element, and getItem keeps the PuzzleRes type for callers that need it.
 */
package com.lanvaria.photoeditor.perfectcamera.background;

import java.util.List;

import org.cyvirix.lib.resource.ImageResource;
import org.cyvirix.lib.resource.b.ResourceList;

public class PuzzleResAccessor implements ResourceList {
    List<PuzzleRes> resources;

    @Override
    public ImageResource getRes(int position) {
        return getItem(position);
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    public PuzzleRes getItem(int position) {
        return resources.get(position);
    }
}
