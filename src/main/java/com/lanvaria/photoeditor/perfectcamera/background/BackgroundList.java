/*
 * Builds a fixed, ordered catalogue of six background images stored as app assets and serves them
 * through the ResourceList interface. The constructor fills the list once through createRes, and
 * getCount and getRes read it by position, so the order of the add calls is the order callers see.
 */
package com.lanvaria.photoeditor.perfectcamera.background;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.FitImageResource;
import org.cyvirix.lib.resource.ImageResource;
import org.cyvirix.lib.resource.b.ResourceList;

public class BackgroundList implements ResourceList {
    List<FitImageResource> resources = new ArrayList<FitImageResource>();

    public BackgroundList() {
        // Each entry uses one asset path for both its icon and its full image. Entries 05 and 06
        // reuse the files of 03 and 04 under new names, so they show the same pictures.
        resources.add(createRes("01", FitImageResource.FitType.TITLE, "bg/01.png",
                "bg/01.png"));
        resources.add(createRes("02", FitImageResource.FitType.TITLE, "bg/02.png",
                "bg/02.png"));
        resources.add(createRes("03", FitImageResource.FitType.TITLE, "bg/03.png",
                "bg/03.png"));
        resources.add(createRes("04", FitImageResource.FitType.TITLE, "bg/04.png",
                "bg/04.png"));
        resources.add(createRes("05", FitImageResource.FitType.TITLE, "bg/03.png",
                "bg/03.png"));
        resources.add(createRes("06", FitImageResource.FitType.TITLE, "bg/04.png",
                "bg/04.png"));


    }

    protected FitImageResource createRes(String uniquename, FitImageResource.FitType category,
                          String thumb, String content) {
        FitImageResource res = new FitImageResource();
        res.setName(uniquename);
        res.setIconFileName(thumb);
        res.setIconType(ImageResource.LocationType.ASSERT);
        res.setImageFileName(content);
        res.setImageType(ImageResource.LocationType.ASSERT);
        res.setFitType(category);
        return res;
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public ImageResource getRes(int position) {
        // Position must run from 0 to getCount()-1; any other value makes List.get throw
        // IndexOutOfBoundsException.
        return resources.get(position);
    }

}
