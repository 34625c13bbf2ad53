/*
 * Adds a blend mode to a fitted image resource. setBlendMode stores one value of the nested
 * BlendMode enum, which lists the selectable modes.
 */
package com.lanvaria.photoeditor.perfectcamera.common;

import org.cyvirix.lib.resource.FitImageResource;

public class BlendRes extends FitImageResource {
    private BlendMode blendMode;

    public void setBlendMode(BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    public enum BlendMode {
        _REVERT, _SHDOW, _BLUR, _Gradient, Normal, Black, Shadow, Blur, ShadowBlur, Degree10Shdow, Degree10ShadowBlur, Degree10Gradient
    }


}
