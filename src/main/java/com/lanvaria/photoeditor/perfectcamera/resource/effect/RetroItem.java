/*
 * Resource item carrying an opacity, default 100, and a GPU blend mode, default BLEND_NORMAL. A
 * caller gets these defaults whenever the setters are never called.
 */
package com.lanvaria.photoeditor.perfectcamera.resource.effect;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.ResourceItem;

public class RetroItem extends ResourceItem{
private int opacity = 100;
private GPUFilterType blendMode = GPUFilterType.BLEND_NORMAL;

public void setOpacity(int op) {
	opacity = op;
}

public int getOpacity() {
	return opacity;
}

public void setBlendMode(GPUFilterType type) {
	this.blendMode = type;
}

public GPUFilterType getBlendMode() {
	return blendMode;
}
}
