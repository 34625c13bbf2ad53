/*
 * Shows a bottom bar listing GPU filters, with every thumbnail rendered from one asset image, plus
 * a mix seek bar and add and delete controls. Tapping a filter creates a new GPUImageFilter for
 * its type, resets the mix to 100 and passes the filter to the FilterMenuListener. The seek bar
 * reports its progress as a fraction. Delete removes the last entry from filterList and sends the
 * remainder as one group, or null once nothing is left. The listener must be set before any tap or
 * seek change, and release() drops the adapter so later list taps are ignored.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import meltavik.best.libpipcamera.widget.filterbar.PipFilterAdapter;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.lib.resource.widget.WBHorizontalListView;
import com.lanvaria.photoeditor.perfectcamera.resource.effect.GpuFilterList;

import java.util.LinkedList;
import java.util.List;

import org.cyvirix.instafilter.FilterFactory;
import org.cyvirix.instafilter.resource.FilterResource;
import org.cyvirix.lib.bitmap.BitmapLoader;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cyvirix.lib.screen.DisplayUtils;

public class Bar_BMenu_Editor_Filter extends RelativeLayout {
	private GpuFilterList resourceAdapter;
	protected PipFilterAdapter filterAdapter;
	private FilterMenuListener menuListener;
	protected WBHorizontalListView listView;
	private SeekBar mixSeekBar;
	private View toolView;
	private View addView;
	private View deleteView;
	private TextView countView;
	private boolean pendingAdd = false;
	/**
	 * Filters that the delete button works on: it removes the last one and combines the rest into
	 * a single GPUImageFilterGroup.
	 */
	private List<GPUImageFilter> filterList = new LinkedList<GPUImageFilter>();
	private GPUImageFilter currentFilter = null;
	
	public Bar_BMenu_Editor_Filter(Context context) {
		super(context);
		initViews();
		onInit();
	}

	public Bar_BMenu_Editor_Filter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		onInit();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editor_filter, this, true);

		toolView = findViewById(R.id.editorbmenu_filter_tool);
		mixSeekBar = (SeekBar)this.findViewById(R.id.editorbmenu_filter_seekbar_mix);
		// Set before the listener is attached, so this produces no callback.
		mixSeekBar.setProgress(0);
		mixSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Divides by 100, so progress 50 is reported as 0.5. The listener is called
				// directly, so it must be set before the mix can change.
				menuListener.onMixChanged((float)progress / 100f);
			}
		});

		addView = findViewById(R.id.editorbmenu_filter_imageview_add);
		deleteView = findViewById(R.id.editorbmenu_filter_imageview_delete);
		countView = (TextView)findViewById(R.id.editorbmenu_filter_textview_count);		
		addView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Add only clears pendingAdd, moves the black-and-white highlight onto the add
				// button and shows the current size of filterList; it does not change filterList.
				pendingAdd = false;
				addView.setBackgroundColor(0xFF000000);
				deleteView.setBackgroundColor(0xFFFFFFFF);
				countView.setText(String.valueOf(filterList.size()));
			}
		});
		deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the last filter if there is one; on an empty list nothing is removed,
				// but the listener still receives null.
				if ( filterList.size() > 0 ) {
					filterList.remove(filterList.size() - 1);
				}
				// If filters remain, they are sent as one group; otherwise null is sent and the
				// tool view is shown again. In both cases the mix is reset to 100.
				if ( filterList.size() > 0 ) {
					GPUImageFilter filter = new GPUImageFilterGroup(filterList);
					menuListener.onFilterChanged(filter);
					mixSeekBar.setProgress(100);
				} else {
					menuListener.onFilterChanged(null);
					mixSeekBar.setProgress(100);
					toolView.setVisibility(View.VISIBLE);
				}
				pendingAdd = false;
			}
		});

		resourceAdapter = new GpuFilterList(getContext());
		listView = (WBHorizontalListView)this.findViewById(R.id.editorbmenu_filter_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// After release() filterAdapter is null, so list taps are ignored.
				if ( filterAdapter != null ) {
					filterAdapter.setSelectedPosition(position);
					// The mix is reset before onFilterChanged, so the listener can receive
					// onMixChanged(1.0) ahead of the new filter.
					mixSeekBar.setProgress(100);
					FilterResource filterResource = (FilterResource)filterAdapter.getItem(position);
					// Every tap creates a new filter instance from the resource's filter type.
					GPUImageFilter filter = FilterFactory.createFilter(getContext(), filterResource.getFilterType());

					menuListener.onFilterChanged(filter);
				}
			}
		});

		int itemCount = resourceAdapter.getCount();
		FilterResource[] items = new FilterResource[itemCount];
		// All thumbnails are rendered from this single asset image.
		Bitmap image = BitmapLoader.loadFromAssets(getResources(), "filter/mm.png");
		for (int i = 0; i < itemCount; i++) {
			items[i] = (FilterResource)resourceAdapter.getRes(i);
			items[i].setSrcBitmap(image);
		}

		if ( filterAdapter == null ) {
			// Thumbnail width comes from the screen width in dp: one third, times 13/29, times
			// 0.8, truncated to an int. For a 360dp screen: 120, then 53.79, then 43.03, giving
			// 43.
			float density = (float)DisplayUtils.getScreenWidthDp(getContext()) / 3.f;
			float imageWidth = density * 13.0f / 29.0f;
			imageWidth = imageWidth * 0.8f;
			filterAdapter = new PipFilterAdapter(getContext(), items, (int)imageWidth);
		}
		listView.setAdapter(filterAdapter);
	}

	private void onInit() {
	}

	public void setOnMenuClickListener(FilterMenuListener listener) {
		menuListener = listener;
	}

	
	/**
	 * Recycles the adapter's view holders and drops the bar's reference to the adapter.
	 */
	public void release()
	{
		if ( this.filterAdapter != null ) {
			filterAdapter.recycleHolders();
		}
		filterAdapter = null;
	}
	
	public interface FilterMenuListener {
		/**
		 * The mix arrives as progress/100. onFilterChanged receives null once the delete button
		 * has emptied the list.
		 */
		public void onMixChanged(float percent);
		public void onFilterChanged(GPUImageFilter filter);
	}
}
