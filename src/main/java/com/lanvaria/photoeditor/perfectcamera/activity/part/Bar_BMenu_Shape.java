/*
 * Bottom menu bar for picking a shape and its transparency. The constructor inflates the layout
 * and loads every ShapeRes from ShapeResList into a bordered thumbnail list. It also sets up a
 * seek bar from 0 to 255 that starts at 255. On tablet-width screens it enlarges the function area
 * and pager and nudges the list down. Shape taps go to selector and seek bar moves go to
 * alphaController through AlphaSeekListener; both are public fields the owner assigns after
 * construction.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.activity.PipCameraConfig;
import com.lanvaria.photoeditor.perfectcamera.shape.ShapeRes;
import com.lanvaria.photoeditor.perfectcamera.shape.ShapeResList;
import com.lanvaria.photoeditor.perfectcamera.widget.OnIndexSelectedListener;
import com.lanvaria.photoeditor.perfectcamera.widget.OnResourceSelectedListener;

import org.cyvirix.lib.screen.DisplayUtils;
import org.cyvirix.lib.resource.ImageResource;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class Bar_BMenu_Shape extends FrameLayout implements AdapterView.OnItemClickListener {
	ShapeResList resManager;
	private WBHorizontalListView listView;
	private SeekBar seekBar;
	private org.cyvirix.lib.resource.widget.ImageResourceListAdapter adapter;
	public OnResourceSelectedListener selector;
	public OnIndexSelectedListener alphaController;
	View transLayout;

	public Bar_BMenu_Shape(Context context, AttributeSet attr) {
		super(context,attr);	
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_shape, this, true);
		isTablet =  PipCameraConfig.isTabletWidth(getContext());

		this.resManager = new ShapeResList(getContext());
		this.listView = (WBHorizontalListView) this.findViewById(R.id.horizontalListView2);
		initAdapter();
		this.transLayout = this.findViewById(R.id.layout_trans);
		this.seekBar = (SeekBar)this.findViewById(R.id.seekBarTrans);
		seekBar.setMax(255);
		// This initial setProgress runs before alphaController can be assigned, so no alpha is
		// reported at startup.
		seekBar.setProgress(255);
		seekBar.setOnSeekBarChangeListener(new AlphaSeekListener());
		
		
		if(isTablet){
			((FrameLayout.LayoutParams)this.findViewById(R.id.bg_function_area).getLayoutParams()).height = DisplayUtils.dip2px(getContext(), 75);
			((FrameLayout.LayoutParams)this.findViewById(R.id.layout_pager).getLayoutParams()).height = DisplayUtils.dip2px(getContext(), 65);
			
			((FrameLayout.LayoutParams)listView.getLayoutParams()).topMargin = DisplayUtils.dip2px(getContext(), 5);
		}
	}	
	
	/**
	 * Updated only while alphaController is set; it then holds the last progress sent, in the
	 * range 0 to 255.
	 */
	int alpha = 220;
	/**
	 * Moving the bar in code goes through the same listener, so alphaController is told the new
	 * value. SeekBar clamps any value outside 0 to 255.
	 */
	public void setShapeAlpha(int trans){
		this.seekBar.setProgress(trans);
	}
	
	
	class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Without a controller, the progress change is not stored in alpha either.
			if(alphaController != null){
				alpha = progress;
				alphaController.onIndexSelected(alpha);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}}
	
	public int selectedIndex = 1;
	boolean isTablet = false;
	private void initAdapter(){
		int count = resManager.getCount();
		ImageResource[] array = new ImageResource[count];
		for(int i = 0; i < count; i++){
			ImageResource access = resManager.getRes(i);
			array[i] = access;
		}
		int uintsize = 42;
		if(isTablet){
			uintsize = 52;
		}
		adapter = new org.cyvirix.lib.resource.widget.ImageResourceListAdapter(getContext(), array);
		adapter.setItemSize(uintsize, uintsize, uintsize);
		adapter.setShowBorder(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// selector must be set before taps, because it is called without a null check; the fixed
		// string ShapeRes is passed along with the resource.
		ShapeRes res = (ShapeRes)resManager.getRes(position);
		selector.onResourceSelected(res, "ShapeRes");
	}
}
