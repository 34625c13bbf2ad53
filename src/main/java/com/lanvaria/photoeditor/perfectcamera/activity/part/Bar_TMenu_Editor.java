/*
 * Inflates the cancel/OK strip layout into itself from either constructor; it holds no state and
 * sets no click handlers.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lanvaria.photoeditor.perfectcamera.R;

/**
 * The 40 dp cancel/OK strip under a tool menu. The editor wires editortmenu_layout_cancel and
 * editortmenu_layout_ok itself.
 */
public class Bar_TMenu_Editor extends FrameLayout {

	public Bar_TMenu_Editor(Context context) {
		super(context);
		// attachToRoot is true, so the layout's views become children of this FrameLayout.
		LayoutInflater.from(context).inflate(R.layout.bar_tmenu_editor, this, true);
	}

	public Bar_TMenu_Editor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bar_tmenu_editor, this, true);
	}
}
