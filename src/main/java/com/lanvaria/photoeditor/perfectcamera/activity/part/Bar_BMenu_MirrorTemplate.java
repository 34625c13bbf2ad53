/*
 * Horizontal list of mirror templates read from a PuzzleResAccessor. The constructor inflates the
 * layout, checks for a tablet-width screen and, on tablets, resizes the pager area and shifts the
 * list down. Because manager is still null at that point, the list stays empty until setManager
 * stores the accessor. setManager then builds an ImageResourceListAdapter from all of the
 * accessor's items. Taps are passed on through the public listener field.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.activity.PipCameraConfig;
import com.lanvaria.photoeditor.perfectcamera.background.PuzzleRes;
import com.lanvaria.photoeditor.perfectcamera.background.PuzzleResAccessor;

import org.cyvirix.lib.screen.DisplayUtils;
import org.cyvirix.lib.resource.ImageResource;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

/**
 * List of mirror templates built from a PuzzleResAccessor. A tap reports the template's getIconBitmap() bitmap
 * along with the template.
 */
public class Bar_BMenu_MirrorTemplate extends FrameLayout implements AdapterView.OnItemClickListener {
	public interface TemplateListener{
		public void onTemplateSelected(Bitmap maskbmp, ImageResource item);
	}
	
	private WBHorizontalListView listView;
	private View pagerLayout;
	
	String tag = "CollageTemplateBarView";
	public Bar_BMenu_MirrorTemplate(Context context, AttributeSet attr) {
		super(context,attr);	
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_mirrortemplate, this, true);
		isTablet =  PipCameraConfig.isTabletWidth(getContext());

		this.listView = (WBHorizontalListView) this.findViewById(R.id.horizontalListView22);
		// With manager still null this call does nothing, so the list gets its adapter only from
		// setManager.
		initAdapter();
		pagerLayout = this.findViewById(R.id.layout_pager);
		
		if(isTablet){
			((FrameLayout.LayoutParams)pagerLayout.getLayoutParams()).height = DisplayUtils.dip2px(getContext(), 75);
			((FrameLayout.LayoutParams)listView.getLayoutParams()).topMargin = DisplayUtils.dip2px(getContext(), 11);
		}
	}
	
	public TemplateListener listener;
	PuzzleResAccessor manager;
	
	
	public void setManager(PuzzleResAccessor manager){
		this.manager = manager;
		// Each call builds a new adapter from scratch, so swapping the accessor replaces the whole
		// list.
		initAdapter();
	}
	
	org.cyvirix.lib.resource.widget.ImageResourceListAdapter adapter;
	public int currentIndex = 1;
	boolean isTablet = false;
	private void initAdapter(){
		if(manager != null){
			int count = manager.getCount();
			ImageResource[] array = new ImageResource[count];
			for(int i = 0; i < count; i++){
				ImageResource access = manager.getItem(i);
				array[i] = access;
			}
			// Cells are square and bordered: 42 on phones and 52 on tablet-width screens, with the
			// same value passed for all three setItemSize arguments.
			int uintsize = 42;
			if(isTablet){
				uintsize = 52;
			}
			adapter = new org.cyvirix.lib.resource.widget.ImageResourceListAdapter(getContext(), array);
			adapter.setItemSize(uintsize, uintsize, uintsize);
			adapter.setShowBorder(true);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			currentIndex = 1;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions map one to one onto the accessor's items, because the adapter array was copied
		// from it in order.
		PuzzleRes template = manager.getItem(position);
		if(this.listener!= null){
			this.listener.onTemplateSelected(template.getIconBitmap(), template);
		}
	}
	
	
}
