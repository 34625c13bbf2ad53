/*
 * Bottom editor menu bar offering three square-fill choices (white, black and blur), each
 * forwarded to an EditorSquareListener set through setOnMenuClickListener. The constructor
 * inflates the layout, wires the three taps, then enlarges the bar on tablet-width screens. The
 * inflated layout must therefore contain all five ids looked up here.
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

public class Bar_BMenu_Editor_Square extends RelativeLayout {
	public interface EditorSquareListener {		
		public void onBlackClick();
		public void onWhiteClick();
		public void onBlurClick(float level);
		
	}
	
	EditorSquareListener listener;
	public Bar_BMenu_Editor_Square(Context context, AttributeSet attr) {
		super(context, attr);	
		initViews();
		adjustSizes();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editor_square, this, true);
		
		findViewById(R.id.white_img).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// There is no null check, so setOnMenuClickListener must have been called before
				// any of the three buttons is tapped.
				listener.onWhiteClick();
			}});
		
		findViewById(R.id.black_img).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				listener.onBlackClick();
			}});
		
		findViewById(R.id.blur_img).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// The blur choice always sends the fixed level 0.2f, because the bar has no
				// control to change it.
				listener.onBlurClick(0.2f);
			}});
		
	}
	
	private void adjustSizes(){
		if(PipCameraConfig.isTabletWidth(getContext())){
			findViewById(R.id.editorbmenu_square_content).getLayoutParams().height = DisplayUtils.dip2px(getContext(), 100);
			findViewById(R.id.editorbmenu_square_icon).getLayoutParams().height = DisplayUtils.dip2px(getContext(), 100);
		}
	}
	

	public void setOnMenuClickListener(EditorSquareListener listener){
		this.listener = listener;
	}
}
