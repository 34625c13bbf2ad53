/*
 * Resource item that adds an opacity value, which stays 100 unless it is set.
 */
package com.lanvaria.photoeditor.perfectcamera.resource.effect;

import org.cyvirix.lib.resource.ResourceItem;

public class LeakItem extends ResourceItem{
private int opacity = 100;

public void setOpacity(int op) {
	opacity = op;
}

public int getOpacity() {
	return opacity;
}
}
