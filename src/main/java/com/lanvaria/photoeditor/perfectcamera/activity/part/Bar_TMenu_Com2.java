/*
 * Inflates the top bar layout into itself. Taps on its cancel and confirm views become onCancel
 * and onConfirm calls on the registered listener. Both taps are ignored until
 * setOnTopBarEventListener is called.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvaria.photoeditor.perfectcamera.R;

/**
 * Top bar of the editor: cancel (leave) on the left, confirm (save and share) on the right.
 */
public class Bar_TMenu_Com2 extends FrameLayout {

	public interface OnTopBarEventListener {
		void onConfirm();

		void onCancel();
	}

	/**
	 * Only one listener is held; a later set replaces it, and null turns both buttons off again.
	 */
	private OnTopBarEventListener listener;

	public Bar_TMenu_Com2(Context context) {
		super(context);
		initViews();
	}

	public Bar_TMenu_Com2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.bar_tmenu_com2, this, true);
		findViewById(R.id.topbar_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so a listener set after construction still
				// receives taps.
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		findViewById(R.id.topbar_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
	}

	public void setOnTopBarEventListener(OnTopBarEventListener listener) {
		this.listener = listener;
	}

	/**
	 * The photo came straight from the camera: cancel discards it instead of going back to the
	 * picker, and the title says so.
	 */
	public void setCameraEditMode() {
		((TextView) findViewById(R.id.topbar_cancel)).setText(R.string.editor_topbar_discard);
		((TextView) findViewById(R.id.topbar_title)).setText(R.string.editor_topbar_camera_title);
	}
}
