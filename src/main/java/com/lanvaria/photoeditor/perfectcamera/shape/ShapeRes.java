package com.lanvaria.photoeditor.perfectcamera.shape;

import org.cyvirix.lib.resource.c;
import org.cyvirix.lib.resource.d;

/**
 * Shape resource carrying an opacity, an optional shadow path and a source.
 */
public class ShapeRes extends c {
    private d.a source;
    private Opacity opacity;
    private String shadowPath;

    public void setOpacity(Opacity opacity) {
        this.opacity = opacity;
    }

    public void setShadowPath(String shadowPath) {
        this.shadowPath = shadowPath;
    }

    public void setSource(d.a source) {
        this.source = source;
    }

    /**
     * Every built-in entry in ShapeResList passes TRANSPARENT.
     */
    public enum Opacity {
        TRANSPARENT, OPAQUE
    }


}
