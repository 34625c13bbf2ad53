/*
 * Builds a bottom editor bar with a seek bar and a horizontal strip of leak effect items, inflated
 * and sized when it is constructed. Tapping an item highlights it, moves the seek bar to that
 * item's opacity and hands the item to the listener. Every seek bar change is passed on as its
 * progress value. Tablet-width screens get larger item, text and layout sizes, and release
 * disposes the adapter.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.resource.effect.LeakItem;
import com.lanvaria.photoeditor.perfectcamera.resource.effect.LeakList;
import com.lanvaria.photoeditor.perfectcamera.activity.PipCameraConfig;
import com.lanvaria.photoeditor.perfectcamera.lib.resource.widget.ResourceAdapter;
import com.lanvaria.photoeditor.perfectcamera.lib.resource.widget.WBHorizontalListView;
import com.lanvaria.photoeditor.perfectcamera.widget.seekbar.DotSeekBar;

import org.cyvirix.lib.screen.DisplayUtils;
import org.cyvirix.lib.resource.ResourceItem;

public class Bar_BMenu_Editor_Leak extends RelativeLayout {
	public interface LeakMenuListener {
		public void onItemSelected(LeakItem resItem);

		public void onProgressChanged2(int progress);
	}

	/**
	 * Set this through setOnMenuClickListener before the user can touch the bar, because the seek
	 * bar and item handlers call it with no null check.
	 */
	LeakMenuListener menuListener;
	private DotSeekBar seekBar;
	private WBHorizontalListView listView;
	private ResourceAdapter adapter;
	private LeakList resources;

	/**
	 * Inflation must come before sizing, because updateLayoutSizes reads listView and other views
	 * that initViews sets up.
	 */
	public Bar_BMenu_Editor_Leak(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();

		updateLayoutSizes();
	}

	public Bar_BMenu_Editor_Leak(Context context) {
		super(context);

		initViews();

		updateLayoutSizes();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editor_leak, this, true);

		seekBar = (DotSeekBar) findViewById(R.id.editorbmenu_leak_seekbar_mix);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// fromUser is ignored, so the setProgress call made when an item is tapped also
				// reaches onProgressChanged2.
				menuListener.onProgressChanged2(progress);
			}
		});

		resources = new LeakList(getContext());

		listView = (WBHorizontalListView) findViewById(R.id.editorbmenu_leak_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				adapter.setSelectPosition(position);
				LeakItem resItem = (LeakItem) adapter.getItem(position);
				int progress = resItem.getOpacity();
				// The seek bar moves before onItemSelected runs, so the owner can receive the
				// item's opacity as a progress change first and the item itself second.
				seekBar.setProgress(progress);
				menuListener.onItemSelected(resItem);
			}

		});

		// Copies each leak entry into a ResourceItem array of getCount length; a count of zero
		// gives an empty strip.
		int count = resources.getCount();
		ResourceItem[] list = new ResourceItem[count];
		for (int index = 0; index < count; ++index) {
			list[index] = (ResourceItem) resources.getRes(index);
		}

		// On a fresh instance adapter is null, so this builds it; on tablets the block below
		// overwrites the phone sizes just set.
		if (adapter == null) {
			adapter = new ResourceAdapter(getContext(), list);
			adapter.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
			adapter.setItemSize(83, 60, 80);
			adapter.setImageSize(60);
			adapter.setTextSize(17);

			if (PipCameraConfig.isTabletWidth(getContext())) {
				adapter.setItemSize(113, 82, 110);
				adapter.setImageSize(82);
				adapter.setTextSize(20);
				adapter.setTextMargin(15);
			}
		}

		listView.setAdapter(adapter);
	}

	private void updateLayoutSizes() {
		findViewById(R.id.editorbmenu_leak_content).getLayoutParams().width = DisplayUtils
				.getScreenWidth(getContext());

		if (PipCameraConfig.isTabletWidth(getContext())) {
			findViewById(R.id.editorbmenu_leak_content).getLayoutParams().height = DisplayUtils
					.dip2px(getContext(), 190);
			findViewById(R.id.editorbmenu_leak_icon).getLayoutParams().height = DisplayUtils
					.dip2px(getContext(), 120);
			listView.getLayoutParams().height = DisplayUtils.dip2px(getContext(), 110);
		}
	}

	public void setOnMenuClickListener(LeakMenuListener listener) {
		this.menuListener = listener;
	}

	/**
	 * Disposes the adapter and drops the reference. The item handler reads adapter, so call this
	 * only once the bar will take no more taps.
	 */
	public void release() {
		if (adapter != null) {
			adapter.dispose();
		}
		adapter = null;
	}
}
