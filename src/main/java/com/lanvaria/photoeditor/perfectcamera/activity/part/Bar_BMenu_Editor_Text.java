/*
 * Bottom editor menu bar with a single add-text button that reports TextAction.Add to an optional
 * TextMenuListener. Both constructors run the same inflate, wire and resize steps, so bars created
 * in code and bars inflated from XML behave alike. Sizing stretches the content to the full screen
 * width on every device. On tablet-width screens it also raises the content and icon to 120dp.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.activity.PipCameraConfig;
import com.lanvaria.photoeditor.perfectcamera.application.SweetPIPCameraApplication;

import org.cyvirix.lib.screen.DisplayUtils;

public class Bar_BMenu_Editor_Text extends RelativeLayout {
	public interface TextMenuListener{
		/**
		 * Receives every menu action; Add is the only TextAction value.
		 */
		public void onMenuAction(TextAction action);
	}
	public enum TextAction{
		Add
	}
	
	TextMenuListener listener;
	public Bar_BMenu_Editor_Text(Context context) {
		super(context);	
		initViews();
		adjustSizes();
	}

	public Bar_BMenu_Editor_Text(Context context, AttributeSet attr) {
		super(context, attr);	
		initViews();
		adjustSizes();
	}
	private ImageView addImageView;
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editor_text, this, true);
		TextView textView = (TextView)findViewById(R.id.editorbmenu_text_textview_add);
		// The typeface comes from a static field on the application class and is applied once, at
		// inflation.
		textView.setTypeface(SweetPIPCameraApplication.mainTypeface);
		findViewById(R.id.editorbmenu_text_layout_add).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Taps made before a listener is set are ignored rather than failing.
				if(listener != null){
					listener.onMenuAction(TextAction.Add);
				}
			}
		});

		addImageView = (ImageView)findViewById(R.id.editorbmenu_text_imageview_add);
	}
	
	private void adjustSizes(){
		findViewById(R.id.editorbmenu_text_content).getLayoutParams().width = DisplayUtils.getScreenWidth(getContext());
		if(PipCameraConfig.isTabletWidth(getContext())){
			findViewById(R.id.editorbmenu_text_content).getLayoutParams().height = DisplayUtils.dip2px(getContext(), 120);
			findViewById(R.id.editorbmenu_text_icon).getLayoutParams().height = DisplayUtils.dip2px(getContext(), 120);
		}
	}

	public void setOnMenuClickListener(TextMenuListener listener){
		this.listener = listener;
	}
}
