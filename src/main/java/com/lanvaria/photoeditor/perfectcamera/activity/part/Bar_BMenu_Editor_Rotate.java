/*
 * Shows four buttons (rotate right, rotate left, horizontal flip and vertical flip) and forwards
 * each click to the matching listener method. Clicks made while no listener is set are ignored,
 * and tablet-width screens get taller content and icon views.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.activity.PipCameraConfig;

import org.cyvirix.lib.screen.DisplayUtils;

public class Bar_BMenu_Editor_Rotate extends RelativeLayout {
	public interface RotateMenuListener {
		public void onRotateRight();
		public void onRotateLeft();
		public void onVerticalFlip();
		public void onHorizontalFlip();
	}
	/**
	 * Read at click time, so setting or replacing it later applies from the next click; null
	 * silences all four buttons.
	 */
	RotateMenuListener menuListener;

	/**
	 * Inflation comes first because updateLayoutSizes looks up views that exist only after
	 * initViews.
	 */
	public Bar_BMenu_Editor_Rotate(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		updateLayoutSizes();
	}
	public Bar_BMenu_Editor_Rotate(Context context) {
		super(context);
		initViews();
		updateLayoutSizes();
	}
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editor_rotate, this, true);

		findViewById(R.id.editorbmenu_rotate_layout_rrotate).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(menuListener!=null){
					menuListener.onRotateRight();
				}
			}
		});
		findViewById(R.id.editorbmenu_rotate_layout_lrotate).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(menuListener!=null){
					menuListener.onRotateLeft();
				}
			}
		});
		// The hflip view triggers onHorizontalFlip and the vflip view triggers onVerticalFlip.
		findViewById(R.id.editorbmenu_rotate_layout_hflip).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(menuListener!=null){
					menuListener.onHorizontalFlip();
				}
			}
		});
		findViewById(R.id.editorbmenu_rotate_layout_vflip).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(menuListener!=null){
					menuListener.onVerticalFlip();
				}
			}
		});
	}
	/**
	 * Only tablet widths change anything: the content and icon heights become 120 dp converted to
	 * pixels, and other screens keep the layout's sizes.
	 */
	private void updateLayoutSizes() {
		if (PipCameraConfig.isTabletWidth(getContext())) {
			findViewById(R.id.editorbmenu_rotate_content).getLayoutParams().height = DisplayUtils.dip2px(getContext(), 120);
			findViewById(R.id.editorbmenu_rotate_icon).getLayoutParams().height = DisplayUtils.dip2px(getContext(), 120);
		}
	}
	public void setOnMenuClickListener(RotateMenuListener listener) {
		this.menuListener = listener;
	}

	/**
	 * Changes nothing; the only field, menuListener, is left as set.
	 */
	public void reset()
	{
	}
}
