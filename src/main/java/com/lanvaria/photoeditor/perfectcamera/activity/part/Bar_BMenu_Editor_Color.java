/*
 * Shows a bottom menu of six colour items (saturation, three channels, hue, temperature) that
 * share one DotSeekBar, and keeps a separate progress value for each item. Tapping an item moves
 * the highlight, makes that item the selected one and puts its stored value back on the seek bar.
 * Every progress change is written into the selected item's field and reported to the
 * MenuClickListener. The listener must be set before the seek bar can move; item taps are ignored
 * until it is set.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.activity.PipCameraConfig;
import com.lanvaria.photoeditor.perfectcamera.application.SweetPIPCameraApplication;
import com.lanvaria.photoeditor.perfectcamera.widget.seekbar.DotSeekBar;

import org.cyvirix.lib.screen.DisplayUtils;

/**
 * 
 * 颜色
 * 
 */
public class Bar_BMenu_Editor_Color extends RelativeLayout {
	/**
	 * The six adjustable items. selectedItem holds one of them and decides which value field the
	 * shared seek bar writes to.
	 */
	public enum EditorItem { Saturation, RChannel, GChannel, BChannel, Hue, Temperature}

	private ImageView saturationImage;
	private ImageView rChannelImage;
	private ImageView gChannelImage;
	private ImageView bChannelImage;
	private ImageView hueImage;
	private ImageView temperatureImage;
	private DotSeekBar seekBar;

	/**
	 * Stored progress for each item, put back on the seek bar when that item is tapped; hue starts
	 * at 0 while the other five start at 50.
	 */
	private int saturationValue = 50;
	private int rChannelValue = 50;
	private int gChannelValue = 50;
	private int bChannelValue = 50;
	private int hueValue = 0;
	private int temperatureValue = 50;

	/**
	 * Starts as Saturation, which matches the seek bar's initial progress of 50 and the highlight
	 * set at the end of initViews.
	 */
	private EditorItem selectedItem = EditorItem.Saturation;

	/**
	 * Receives every progress change; the item click handlers return early while it is null.
	 */
	MenuClickListener menuListener;
	
	public Bar_BMenu_Editor_Color(Context context) {
		super(context);
		initViews();
		applyLayoutSizes();
	}

	public Bar_BMenu_Editor_Color(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		applyLayoutSizes();
	}

	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editor_color, this, true);
		
		((TextView)findViewById(R.id.editorbmenu_color_textview_saturation)).setTypeface(SweetPIPCameraApplication.mainTypeface);
		((TextView)findViewById(R.id.editorbmenu_color_textview_rchannel)).setTypeface(SweetPIPCameraApplication.mainTypeface);
		((TextView)findViewById(R.id.editorbmenu_color_textview_gchannel)).setTypeface(SweetPIPCameraApplication.mainTypeface);
		((TextView)findViewById(R.id.editorbmenu_color_textview_bchannel)).setTypeface(SweetPIPCameraApplication.mainTypeface);
		((TextView)findViewById(R.id.editorbmenu_color_textview_hue)).setTypeface(SweetPIPCameraApplication.mainTypeface);
		((TextView)findViewById(R.id.editorbmenu_color_textview_temperature)).setTypeface(SweetPIPCameraApplication.mainTypeface);

		seekBar = (DotSeekBar) findViewById(R.id.editorbmenu_color_seekbar);
		seekBar.initDots();		
		// Set before the change listener is attached, so this initial 50 produces no callback.
		seekBar.setProgress(50);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Stores the progress in the field of whichever item is selected, so each item
				// keeps its own value when the user switches between items. For example, with
				// RChannel selected, dragging to 70 sets rChannelValue to 70 and leaves the others
				// alone.
				switch ( selectedItem ) {
				case Saturation:
					saturationValue = progress;
					break;
				case RChannel:
					rChannelValue = progress;
					break;
				case GChannel:
					gChannelValue = progress;
					break;
				case BChannel:
					bChannelValue = progress;
					break;
				case Hue:
					hueValue = progress;
					break;
				case Temperature:
					temperatureValue = progress;
					break;					
				default:
					break;
				}
				
				// Calls the listener directly, so setOnMenuClickListener must come before the user
				// can move the seek bar; restoring a stored value from an item tap also ends up
				// here.
				menuListener.onMenuValueChanged(selectedItem, progress);
			}
		});
		
		findViewById(R.id.editorbmenu_color_layout_saturation).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Taps do nothing until a listener is set, and tapping the item that is already
				// selected does nothing.
				if ( menuListener == null ) return;
				if ( selectedItem == EditorItem.Saturation ) return;
				clearSelection();
				// Selection must change before setProgress. SeekBar.setProgress fires
				// onProgressChanged when the value differs, and that callback stores into the
				// selected item's field, so restoring first would overwrite the previous item's
				// value. Example: moving from Saturation at 50 to Hue at 0 reports
				// onMenuValueChanged(Hue, 0); moving to a channel that is also at 50 reports
				// nothing.
				setSelectedItem(EditorItem.Saturation, true);
				seekBar.setProgress(saturationValue);
			}
		});
		
		findViewById(R.id.editorbmenu_color_layout_rchannel).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if ( menuListener == null ) return;
				if ( selectedItem == EditorItem.RChannel ) return;
				clearSelection();
				setSelectedItem(EditorItem.RChannel, true);
				seekBar.setProgress(rChannelValue);
			}
		});
		
		findViewById(R.id.editorbmenu_color_layout_gchannel).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if ( menuListener == null ) return;
				if ( selectedItem == EditorItem.GChannel ) return;
				clearSelection();
				setSelectedItem(EditorItem.GChannel, true);
				seekBar.setProgress(gChannelValue);
			}
		});
		
		findViewById(R.id.editorbmenu_color_layout_bchannel).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if ( menuListener == null ) return;
				if ( selectedItem == EditorItem.BChannel ) return;
				clearSelection();
				setSelectedItem(EditorItem.BChannel, true);
				seekBar.setProgress(bChannelValue);
			}
		});
		
		findViewById(R.id.editorbmenu_color_layout_hue).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if ( menuListener == null ) return;
				if ( selectedItem == EditorItem.Hue ) return;
				clearSelection();
				setSelectedItem(EditorItem.Hue, true);
				seekBar.setProgress(hueValue);
			}
		});
		
		findViewById(R.id.editorbmenu_color_layout_temperature).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if ( menuListener == null ) return;
				if ( selectedItem == EditorItem.Temperature ) return;
				clearSelection();
				setSelectedItem(EditorItem.Temperature, true);
				seekBar.setProgress(temperatureValue);
			}
		});

		// These fields must be assigned before clearSelection or setSelectedItem runs; the click
		// handlers only reach them after construction has finished.
		saturationImage = (ImageView) findViewById(R.id.editorbmenu_color_imageview_saturation);
		rChannelImage = (ImageView) findViewById(R.id.editorbmenu_color_imageview_rchannel);
		gChannelImage = (ImageView) findViewById(R.id.editorbmenu_color_imageview_gchannel);
		bChannelImage = (ImageView) findViewById(R.id.editorbmenu_color_imageview_bchannel);
		hueImage = (ImageView) findViewById(R.id.editorbmenu_color_imageview_hue);
		temperatureImage = (ImageView) findViewById(R.id.editorbmenu_color_imageview_temperature);
		// Highlights Saturation without clearing first, since no other image is selected yet.
		setSelectedItem(EditorItem.Saturation, true);
	}

	/**
	 * Sizes the bar to the full screen width. On tablet-width screens it also fixes the content
	 * height at 190dp and the icon row at 120dp, and adds 40dp side margins around the seek bar
	 * container. The inflated LayoutParams are changed in place; this method runs from the
	 * constructor, before the view is first laid out.
	 */
	private void applyLayoutSizes() {
		findViewById(R.id.editorbmenu_color_content).getLayoutParams().width = DisplayUtils.getScreenWidth(getContext());
	
		if ( PipCameraConfig.isTabletWidth(getContext()) ) {
			findViewById(R.id.editorbmenu_color_content).getLayoutParams().height = DisplayUtils.dip2px(getContext(), 190);
			findViewById(R.id.editorbmenu_color_icon).getLayoutParams().height = DisplayUtils.dip2px(getContext(), 120);
			FrameLayout layout = (FrameLayout)findViewById(R.id.editorbmenu_color_seekbarcontent);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layout.getLayoutParams();
			params.leftMargin = DisplayUtils.dip2px(getContext(), 40);
			params.rightMargin = DisplayUtils.dip2px(getContext(), 40);
		}
	}
	
	/**
	 * Clears only the highlights and leaves selectedItem unchanged, so callers follow it with
	 * setSelectedItem(..., true).
	 */
	public void clearSelection() {
		saturationImage.setSelected(false);
		rChannelImage.setSelected(false);
		gChannelImage.setSelected(false);
		bChannelImage.setSelected(false);
		hueImage.setSelected(false);
		temperatureImage.setSelected(false);
	}

	/**
	 * Sets the highlight of the matching image. Only a true flag makes the item the one the seek
	 * bar edits, so passing false removes the highlight without changing selectedItem.
	 */
	public void setSelectedItem(EditorItem item, boolean selected) {
		if (item == EditorItem.Saturation) 
			saturationImage.setSelected(selected);
		else if (item == EditorItem.RChannel) 
			rChannelImage.setSelected(selected);
		else if (item == EditorItem.GChannel) 
			gChannelImage.setSelected(selected);
		else if (item == EditorItem.BChannel) 
			bChannelImage.setSelected(selected);
		else if (item == EditorItem.Hue) 
			hueImage.setSelected(selected);
		else if (item == EditorItem.Temperature) 
			temperatureImage.setSelected(selected);
		if ( selected ) {
			this.selectedItem = item;
		}
	}

	public void setOnMenuClickListener(MenuClickListener listener) {
		menuListener = listener;
	}
	
	/**
	 * Receives the selected item and the raw seek bar progress. It fires on every progress change,
	 * whether the user dragged the bar or a stored value was restored.
	 */
	public interface MenuClickListener {
		void onMenuValueChanged(EditorItem item, int value);
	}
	
	public void release()
	{
	}
}
