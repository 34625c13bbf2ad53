/*
 * Builds a fixed, ordered set of shape masks loaded from app assets and serves them by position
 * through ResourceList. The constructor stores the context first, then adds ten entries through
 * two createRes overloads: the four-argument form makes plain shapes, and the five-argument form
 * also records a shadow image and an asset source. getCount and getRes read the list in insertion
 * order, so getRes(0) is Circle_002 and getRes(9) is base_0001.
 */
package com.lanvaria.photoeditor.perfectcamera.shape;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.lanvaria.photoeditor.perfectcamera.shape.ShapeRes.Opacity;

import org.cyvirix.lib.resource.ImageResource;
import org.cyvirix.lib.resource.b.ResourceList;

public class ShapeResList implements ResourceList {
    List<ShapeRes> resources;
    Context context;

    public ShapeResList(Context context) {
        resources = new ArrayList<ShapeRes>();
        // Context is assigned before any createRes call because every ShapeRes receives it through
        // res.setContext(context).
        this.context = context;

        resources.add(createRes("Circle_002",
                "shaped/circle/circle_002_icon.png",
                "shaped/circle/circle_002_shape.png", Opacity.TRANSPARENT));
        resources.add(createRes("Circle_001",
                "shaped/circle/circle_001_icon.png",
                "shaped/circle/circle_001_shape.png", Opacity.TRANSPARENT));

        resources.add(createRes("heart_001",
                "shaped/heart/heart_001_icon.png",
                "shaped/heart/heart_001_shape.png", Opacity.TRANSPARENT));

        resources.add(createRes("base_0006",
                "shaped/base/base_0006_icon.png",
                "shaped/base/base_0006_shape.png", Opacity.TRANSPARENT));

        resources.add(createRes("egg",
                "shaped/creative/egg_icon.png",
                "shaped/creative/egg.png", Opacity.TRANSPARENT));

        // Shadow entries pair a 3D icon with a shape image and a separate shadow path. In the _b
        // variants the shape and shadow paths are the same file, while the _a variants use a
        // distinct shape file.
        resources.add(createRes("shdow_circle_001_b",
                "shaped/shadow/3d_circle_01_b.png",
                "shaped/shadow/circle_shadow.png",
                "shaped/shadow/circle_shadow.png", Opacity.TRANSPARENT));

        resources.add(createRes("shdow_circle_001_a",
                "shaped/shadow/3d_circle_01_a.png",
                "shaped/shadow/circle_shadow_shape.png",
                "shaped/shadow/circle_shadow.png", Opacity.TRANSPARENT));

        resources.add(createRes("shdow_cornor_001_a",
                "shaped/shadow/3d_cornor_01_a.png",
                "shaped/shadow/cornor_shadow_shape.png",
                "shaped/shadow/cornor_shdow.png", Opacity.TRANSPARENT));

        resources.add(createRes("shdow_cornor_001_b",
                "shaped/shadow/3d_cornor_01_b.png",
                "shaped/shadow/cornor_shdow.png",
                "shaped/shadow/cornor_shdow.png", Opacity.TRANSPARENT));


      resources.add(createRes("base_0001",
                "shaped/base/base_0001_icon.png",
                "shaped/base/base_0001_shape.png", Opacity.TRANSPARENT));
    }

    /**
     * Five-argument form: besides the shared fields, it sets shadowPath to the given path and the
     * source to ASSERT. Only shapes built here carry a shadow and a source value.
     */
    protected ShapeRes createRes(String uniquename, String thumb,
                                 String content, String shadow, Opacity transparent) {
        ShapeRes res = new ShapeRes();
        res.setContext(context);
        res.setName(uniquename);
        res.setIconFileName(thumb);
        res.setIconType(ImageResource.LocationType.ASSERT);
        res.setImageFileName(content);
        res.setImageType(ImageResource.LocationType.ASSERT);
        res.setShadowPath(shadow);
        res.setSource(ImageResource.LocationType.ASSERT);
        res.setOpacity(transparent);
        return res;
    }

    /**
     * Four-argument form: leaves shadowPath and source unassigned, so plain shapes keep the
     * starting values of those ShapeRes fields, which are null.
     */
    protected ShapeRes createRes(String uniquename, String thumb,
                                 String content, Opacity transparent) {
        ShapeRes res = new ShapeRes();
        res.setContext(context);
        res.setName(uniquename);
        res.setIconFileName(thumb);
        res.setIconType(ImageResource.LocationType.ASSERT);
        res.setImageFileName(content);
        res.setImageType(ImageResource.LocationType.ASSERT);
        res.setOpacity(transparent);
        return res;
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public ImageResource getRes(int position) {
        // Positions outside 0..getCount()-1 make List.get throw IndexOutOfBoundsException.
        return resources.get(position);
    }

}
