/*
 * A list adapter for border frames whose rows come from the BorderRepository singleton, each
 * showing a thumbnail and a display name. setFrame records which row is selected, the current
 * FrameMode and a frame index, then clears the holders and redraws. In getView the selected row
 * always shows its select marker. In shadow or overlay modes, a frame index from 0 to 9 also shows
 * a cover image and a numbered image loaded from assets. Each bind recycles the row's previous
 * main and number bitmaps first, and clearHolders frees them for every row created so far.
 */
package com.lanvaria.photoeditor.perfectcamera.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_BMenu_Size_Frame;
import com.lanvaria.photoeditor.perfectcamera.lib.repository.BorderRepository;

import org.cyvirix.lib.bitmap.BitmapLoader;
import org.cyvirix.lib.resource.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class SizeFrameAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private BorderRepository resourceProvider;
	
	/**
	 * The position drawn as selected; it starts at the first row until setFrame changes it.
	 */
	private int selectedIndex =0;

	//边框模式
	private Bar_BMenu_Size_Frame.FrameMode frameMode;
	//图片边框Index
	private int frameIndex;
	
	/**
	 * Caches a row's views. recycleImages frees only the main and number bitmaps, so the cover and
	 * select images keep their drawables.
	 */
	private static class SizeFrameViewHolder {
		public ImageView mainImage;
		public ImageView selectImage;
		public TextView nameText;
		public ImageView coverImage;
		public ImageView numberImage;
		
		private void recycleImage(ImageView img) {
			if (img != null) {
				Drawable drawable = img.getDrawable();
				img.setImageBitmap(null);
				if (drawable != null) {
					// The cast assumes the ImageView holds a BitmapDrawable, as setImageBitmap
					// gives it.
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					bitmapDrawable.setCallback(null);
					Bitmap map = bitmapDrawable.getBitmap();
					if (map != null && !map.isRecycled()) {
						map.recycle();
					}
				}
			}
		}


		public void recycleImages() {
			recycleImage(mainImage);
			recycleImage(numberImage);
		}



	};

	/**
	 * Every holder created by getView, kept so that clearHolders can recycle their bitmaps.
	 */
	private List<SizeFrameViewHolder> holders = new ArrayList<SizeFrameAdapter.SizeFrameViewHolder>();

	public SizeFrameAdapter(Context context){
		this.context = context;
		resourceProvider = BorderRepository.getInstance(context);
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setFrame(int selectedIndex, Bar_BMenu_Size_Frame.FrameMode frameMode, int frameIndex) {
		this.selectedIndex = selectedIndex;
		this.frameMode = frameMode;
		this.frameIndex = frameIndex;
		// Old row bitmaps are freed before notifyDataSetChanged, so the redraw rebinds rows under
		// the new selection and mode.
		clearHolders();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns the repository, fetching the singleton again only if the field is null; the
	 * constructor normally sets it already.
	 */
	public BorderRepository getResourceProvider(Context context) {
		if(resourceProvider == null){
			resourceProvider = BorderRepository.getInstance(context);
		}
		return resourceProvider;
	}
	
	
	public void clearHolders() {
		SizeFrameViewHolder holder = null;
		for (int i = 0; i < holders.size(); i++) {
			holder = holders.get(i);
			holder.recycleImages();
		}
		holders.clear();
	}

	@Override
	public int getCount() {
		// A null repository yields an empty list.
		return resourceProvider !=null ? this.resourceProvider.getCount():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SizeFrameViewHolder holder = null;
		
		if (convertView == null) {
			// Inflating against parent without attaching lets the item's layout params be built
			// for the list.
			convertView = inflater.inflate(
					R.layout.bar_bmenu_size_frame_item, parent,
					false);
			
			ViewGroup itemRootLayout = (ViewGroup) convertView
					.findViewById(R.id.ly_item);
			
			itemRootLayout.setLayoutParams(itemRootLayout.getLayoutParams());
			
			ImageView mainImage = (ImageView) convertView
					.findViewById(R.id.img_main);
			
			ImageView selectImage = (ImageView) convertView
					.findViewById(R.id.img_select);
			
			TextView nameText = (TextView) convertView
					.findViewById(R.id.txt_name);
			
			ImageView coverImage = (ImageView) convertView
					.findViewById(R.id.img_cover);
			
			ImageView numberImage = (ImageView) convertView
					.findViewById(R.id.img_number);
			
			holder = new SizeFrameViewHolder();
			holder.mainImage = mainImage;
			holder.selectImage = selectImage;
			holder.nameText = nameText;
			holder.coverImage = coverImage;
			holder.numberImage = numberImage;
			convertView.setTag(holder);
			this.holders.add(holder);
		
		} else {
			holder = (SizeFrameViewHolder) convertView.getTag();
		}
		// A reused view with no holder tag gives null instead of a bound row.
		if (holder == null) {
			return null;
		} else {
			if(resourceProvider !=null){
				
				// Recycles the previous main and number bitmaps before rebinding, since a reused
				// view still holds the last position's bitmaps.
				holder.recycleImages();
				
				ResourceHelper resourceHelper = resourceProvider.getRes(position);
				
				holder.mainImage.setImageBitmap(resourceHelper.getThumbnail());  //设置主图
				holder.nameText.setText(resourceHelper.getDisplayName()); //设置文字名称
				
				if (position == selectedIndex) {
					
					// In any other mode, the number and cover are hidden on the selected row.
					if (frameMode == Bar_BMenu_Size_Frame.FrameMode.FRAME_SHADOW
							|| frameMode == Bar_BMenu_Size_Frame.FrameMode.FRAME_OVERLAY1
							|| frameMode == Bar_BMenu_Size_Frame.FrameMode.FRAME_OVERLAY2
							|| frameMode == Bar_BMenu_Size_Frame.FrameMode.FRAME_OVERLAY3) {
						// Only frame indices 0 to 9 show a number. For example, frameIndex 4 loads
						// sizeborder/index/5.png, and 10 or -1 hides both the number and the
						// cover.
						if(frameIndex >= 0 && frameIndex <=9){
							int frameResNum = frameIndex +1;
							holder.numberImage.setVisibility(View.VISIBLE);
							String numberPath = "sizeborder/index/"+frameResNum +".png";
							holder.numberImage.setImageBitmap(BitmapLoader.loadFromAssets(context.getResources(), numberPath));
							holder.coverImage.setVisibility(View.VISIBLE);
						}
						else {
							holder.numberImage.setVisibility(View.INVISIBLE);
							holder.coverImage.setVisibility(View.INVISIBLE);
						}
					} else {
						holder.numberImage.setVisibility(View.INVISIBLE);
						holder.coverImage.setVisibility(View.INVISIBLE);
					}
					
					// The select marker shows on the selected row in every mode.
					holder.selectImage.setVisibility(View.VISIBLE);
				}else{
					// Unselected rows hide all three overlays, because a reused view may still
					// show them from an earlier selected position.
					holder.numberImage.setVisibility(View.INVISIBLE);
					holder.coverImage.setVisibility(View.INVISIBLE);
					holder.selectImage.setVisibility(View.INVISIBLE);
				}
			}
		}
		return convertView;
	}
}
