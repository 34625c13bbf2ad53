/*
 * Extends a fitted image resource with a location type for its source, an opacity and an optional
 * shadow image path, each stored through its own setter. Opacity offers two values, TRANSPARENT
 * and OPAQUE.
 */
package com.lanvaria.photoeditor.perfectcamera.shape;

import org.cyvirix.lib.resource.FitImageResource;
import org.cyvirix.lib.resource.ImageResource;

public class ShapeRes extends FitImageResource {
    private ImageResource.LocationType source;
    private Opacity opacity;
    private String shadowPath;

    public void setOpacity(Opacity opacity) {
        this.opacity = opacity;
    }

    public void setShadowPath(String shadowPath) {
        this.shadowPath = shadowPath;
    }

    public void setSource(ImageResource.LocationType source) {
        this.source = source;
    }

    public enum Opacity {
        TRANSPARENT, OPAQUE
    }


}
