/*
 * A callback that hands a chosen index to a selection listener.
 */
package com.lanvaria.photoeditor.perfectcamera.widget;

/**
 * 选择监听器
 */
public interface OnIndexSelectedListener{
	void onIndexSelected(int index);
}
