/*
 * Horizontal strip of filter thumbnails that previews each filter on a small copy of the photo
 * being edited. A caller first hands in the photo through either setSrc overload. The photo is
 * reduced to a thumbnail of about 130 pixels, attached to every filter resource from
 * BarResourceAdapter, and the list adapter is rebuilt. Until setSrc runs the list has no adapter,
 * so nothing is shown. A tap marks the item selected and forwards it to the FilterItemListener.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.activity.PipCameraConfig;
import com.lanvaria.photoeditor.perfectcamera.resource.lens.BarResourceAdapter;

import org.cyvirix.instafilter.a.AbstractFilterResource;
import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.resource.ImageResource;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class Bar_BMenu_Filter extends FrameLayout  implements AdapterView.OnItemClickListener{
	public interface FilterItemListener{
		public void onFilterItemSelected(ImageResource res,String classname, int currentindex, int lastindex);
	}
	
	/**
	 * Source of the filter items; it is created once in initView and reused by every setSrc call.
	 */
	BarResourceAdapter resManager ;
	
	private Context context;
	public Bar_BMenu_Filter(Context context, AttributeSet attr) {
		super(context,attr);	
		this.context = context;
		initView(context);
	}
	
	
	protected WBHorizontalListView listView;
	protected org.cyvirix.lib.resource.widget.ImageResourceListAdapter adapter;
	private Bitmap sourceBitmap;
	public void setSrc(Bitmap bmpSrc){
		// Both overloads replace sourceBitmap and rebuild the adapter, so calling setSrc again
		// refreshes all previews.
		this.sourceBitmap = createThumbnail(bmpSrc, 130);
		setDataAdapter(resManager);
	}
	
	public void setSrc(Uri uri){
		this.sourceBitmap = BitmapUtils.decodeBitmapFromUri(context, uri, 130);
		setDataAdapter(resManager);
	}

	// Scales so the shorter edge equals size and crops the centered square; smaller inputs are returned unchanged.
	public static Bitmap createThumbnail(Bitmap bitmap, int size) {
        Bitmap tmpBitmap = null;
        if (bitmap == null || size <= 0) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A bitmap with either edge at most size is returned as is, neither scaled nor squared;
        // for example, 130x500 stays 130x500.
        if (width <= size || height <= size) return bitmap;
        // Worked example with size 130: a 400x300 bitmap gives longerEdge = 130*400/300 = 173 by
        // integer division. It scales to 173x130, and then dx = (173-130)/2 = 21 and dy = 0 crop
        // the middle 130x130.
        int longerEdge = size * Math.max(width, height) / Math.min(width, height);
        int sw = width > height ? longerEdge : size;
        int sh = width > height ? size : longerEdge;
        try{
            tmpBitmap = Bitmap.createScaledBitmap(bitmap, sw, sh, true);
        }catch (Exception e){
            // Any failure in scaling or cropping yields null instead of a partial bitmap.
            return null;
        }
        int dx = (sw - size) / 2;
        int dy = (sh - size) / 2;
        Bitmap result = null;
        try{
        	result = Bitmap.createBitmap(tmpBitmap, dx, dy, size,size);
            // The scaled intermediate is recycled only when createBitmap returned a new object;
            // recycling tmpBitmap when it is the result itself would destroy the result.
            if (result != tmpBitmap) tmpBitmap.recycle();
        }catch (Exception e){
            return null;
        }
        return result;
	}
	
	private FilterItemListener listener;
	public void setOnFilterBarViewListener(FilterItemListener listener){
		this.listener = listener;
	}
	private void initView(Context context) {
		resManager = new BarResourceAdapter(context);
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_filter, this, true);
		listView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
	}	
	
	public void setDataAdapter(org.cyvirix.lib.resource.b.ResourceList resManager) {
		int amount = resManager.getCount();
		AbstractFilterResource[] items = new AbstractFilterResource[amount];
		for (int i = 0; i < amount; i++) {
			// Every item must be an AbstractFilterResource, or the cast throws. All items share
			// the same sourceBitmap reference.
			AbstractFilterResource item = (AbstractFilterResource) resManager.getRes(i);
			item.setSrcBitmap(sourceBitmap);
			items[i] = item;
		}
		// The old adapter's dispose() must run before the reference is dropped; after that it can't be
		// reached.
		if(adapter!=null)
			adapter.dispose();
		adapter= null;
		adapter = new org.cyvirix.lib.resource.widget.ImageResourceListAdapter(this.getContext(), items);
		adapter.setImageSize(40, 40);
		if(PipCameraConfig.isTabletWidth(getContext())){
			// Tablet-width screens get larger list cells; phones keep the adapter's default item
			// size apart from the 40x40 image size.
			adapter.setItemSize(66, 50, 50);
		}
		adapter.setTextColor(getResources().getColor(R.color.white));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setSelectPosition(position);
		int lastindex = 0;
		ImageResource res = adapter.getItem(position);
		lastindex = adapter.getCount();
		// The currentindex slot receives the clicked position and lastindex receives the item
		// count. A listener must already be set, because there is no null check.
		listener.onFilterItemSelected(res, "", position, lastindex);
	}
}
