/*
 * A bare holder for the FrameMode enum; the class itself has no fields or methods.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

/**
 * Stands in for the size/frame bottom menu of a screen this app does not have; only its frame
 * modes are used (by widget/SizeFrameAdapter).
 */
public class Bar_BMenu_Size_Frame {

	public enum FrameMode {
		FRAME_NONE, FRAME_SHADOW, FRAME_OVERLAY1, FRAME_OVERLAY2, FRAME_OVERLAY3
	}
}
