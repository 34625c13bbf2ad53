/*
 * Shows a horizontal list of filter resources whose thumbnails are drawn from one small source
 * image. Each setSrc call builds that image, either as a 130px centre-cropped square from a Bitmap
 * or decoded from a Uri, and then rebuilds the list adapter around it. A tap on an item marks it
 * and passes the resource to the FilterBarViewListener. The list stays empty until setSrc is
 * called, and the listener must be set before the first tap.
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

import org.cyvirix.instafilter.resource.FilterResource;
import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.manager.ResourceAdapter;
import org.cyvirix.lib.resource.widget.ResourceListAdapter;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class Bar_BMenu_Editor_Crop extends FrameLayout implements AdapterView.OnItemClickListener {
	BarResourceAdapter resourceAdapter;
	protected WBHorizontalListView listView;
	protected ResourceListAdapter listAdapter;

	private FilterBarViewListener listener;
	/**
	 * Thumbnail source shared by every resource in the list; it is replaced on each setSrc call.
	 */
	private Bitmap srcBitmap;
	private Context context;

	public Bar_BMenu_Editor_Crop(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public void setSrc(Bitmap src) {
		srcBitmap = cropCenterScaled(src, 130);
		setDataAdapter(resourceAdapter);
	}

	public void setSrc(Uri src) {
		// Decodes through BitmapUtils with 130 as the size argument and skips the centre crop done
		// on the Bitmap path.
		srcBitmap = BitmapUtils.decodeBitmapFromUri(context, src, 130);
		setDataAdapter(resourceAdapter);
	}

	/**
	 * Scales the image so its shorter side equals size, then cuts out a centred size-by-size
	 * square. Any exception returns null instead of a partial result.
	 */
	public static  Bitmap cropCenterScaled(Bitmap source, int size) {
		if(source == null || size <= 0) {
			return null;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		// An image whose width or height is already no larger than size comes back unchanged, so
		// the result is not always square or new. For example, 200x100 at size 130 returns the
		// 200x100 source itself.
		if(width <= size || height <= size) {
			return source;
		}
		int new_width, new_height;
		int offsetX,offsetY;
		Bitmap scaledBitmap;
		if(width > height) {
			// The longer side is scaled in proportion using integer division: 400x300 at size 130
			// becomes 130*400/300 = 173 by 130.
			new_width = size * Math.max(width, height) / Math.min(width, height);
			new_height = size;
		}
		else {
			new_width = size;
			new_height = size * Math.max(width, height) / Math.min(width, height);
		}

		try {
			scaledBitmap = Bitmap.createScaledBitmap(source,new_width,new_height,true);
		} catch(Exception e) {
			return null;
		}

		// Centres the crop on the longer axis: for 173x130 the offsets are (173-130)/2 = 21 and 0.
		offsetX = (new_width - size) / 2;
		offsetY = (new_height - size) / 2;
		try {
			Bitmap cropped = Bitmap.createBitmap(scaledBitmap, offsetX, offsetY, size, size);
			// Only the intermediate bitmap is recycled, and only when the crop is a new bitmap. The
			// caller's source is left untouched.
			if (cropped != scaledBitmap) {
				scaledBitmap.recycle();
			}
			return cropped;
		}
		catch(Exception e) {
			return null;
		} 
	}

	public void setOnFilterBarViewListener(FilterBarViewListener listener) {
		this.listener = listener;
	}
	
	private void initViews(Context context) {
		resourceAdapter = new BarResourceAdapter(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_filter, this, true);
		this.listView = (WBHorizontalListView)this.findViewById(R.id.horizontalListView2);
	}

	public void setDataAdapter(ResourceAdapter data) {
		// Every entry must be a FilterResource because of the cast. All entries share srcBitmap,
		// which is null if the crop or decode failed.
		int totalNum = data.getCount();
		FilterResource[] items = new FilterResource[totalNum];
		for (int i = 0; i < totalNum; i++) {
			items[i] = (FilterResource) data.getRes(i);
			items[i].setSrcBitmap(srcBitmap);
		}
		// Each setSrc call builds a new adapter, so the previous one is disposed first.
		if (this.listAdapter != null) this.listAdapter.dispose();
		this.listAdapter = null;
		this.listAdapter = new ResourceListAdapter(this.getContext(), items);
		// Thumbnails are 40x40 by default and raised to 50x50 on tablet-width screens.
		this.listAdapter.setImageSize(40,40);
		if ( PipCameraConfig.isTabletWidth(getContext()) ) {
			this.listAdapter.setImageSize(50,50);
		}
		this.listAdapter.setTextColor(this.getResources().getColor(R.color.white));
		
		this.listView.setAdapter(this.listAdapter);
		this.listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.listAdapter.setSelectPosition(position);
		ResourceHelper item = this.listAdapter.getItem(position);

		// Passes an empty title with the list size and the tapped position; the listener is called
		// directly.
		this.listener.onItemSelected(item, "", this.listAdapter.getCount(), position);
	}

	public interface FilterBarViewListener {
		public abstract void onItemSelected(ResourceHelper resource, String title, int count, int selection);
	}
}
