/*
 * Serves PuzzleRes items through ResourceList from a private list that starts empty. getRes
 * indexes it directly, so positions must lie within 0..getCount()-1.
 */
package com.lanvaria.photoeditor.perfectcamera.background;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.ImageResource;
import org.cyvirix.lib.resource.b.ResourceList;

public class PuzzleResList implements ResourceList {
    private List<PuzzleRes> resources = new ArrayList<PuzzleRes>();

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public ImageResource getRes(int position) {
        return resources.get(position);
    }

}
