/*
 * A callback carrying a chosen ResourceHelper together with a title string for it.
 */
package com.lanvaria.photoeditor.perfectcamera.widget;

import org.cyvirix.lib.resource.ResourceHelper;

public interface OnResourceSelectedListener {
	void onResourceSelected(ResourceHelper resourceHelper,String title);
}
