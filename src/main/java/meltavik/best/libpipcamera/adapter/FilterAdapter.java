/*
 * Supplies square grid cells for an array of filter resources, each showing the filter's icon, its
 * name, a like icon and an optional divider line. getView builds a new cell or reuses one, sizes
 * its parts from itemSize, applies or removes the selection highlight for selectedPosition, and
 * starts an asynchronous icon load whose result is kept only if the cell still shows that filter.
 * Each cell it returns is stored in viewCache by position, and selectPosition and toggleLike then
 * change those cached views directly. Both check the image's tag against the filter at the
 * position first. recycle frees the bitmaps of every holder built so far.
 */
package meltavik.best.libpipcamera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meltavik.best.libpipcamera.R;
import meltavik.best.libpipcamera.view.BorderImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.cyvirix.instafilter.res.FilterResource;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnBitmapLoadedListener;
import org.cyvirix.lib.screen.ScreenUtil;

public class FilterAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private FilterResource[] filters;

	private int itemSize = 0;
	/**
	 * The image, label and holder of the cell drawn as selected, kept so the next selection can
	 * remove its highlight.
	 */
	BorderImageView selectedImage = null;
	TextView selectedLabel = null;
	ViewHolder selectedHolder = null;
	/**
	 * Each holder created for a newly inflated cell, kept so recycle can free their bitmaps;
	 * reused cells add nothing here.
	 */
	private List<ViewHolder> holders = new ArrayList<ViewHolder>();
	private int dividerPosition = -1;
	private int selectedPosition = -1;
	/**
	 * The last view returned for each position; after reuse one view can sit under several
	 * positions, which is why callers compare the image's tag with the filter.
	 */
	HashMap<Integer,View> viewCache = new HashMap<Integer, View>();

	private String likedNames = null;
	/**
	 * Label background for the selected cell, a semi-transparent colour; other cells get
	 * camera_light_color_alpha.
	 */
	private int selectedColor = Color.argb(0xb9, 0x57, 0xd7, 0xc2);
	private boolean hasSelection = false;
	/**
	 * likes is the comma-separated list of liked names; a null or empty value leaves every cell
	 * without the like icon. A dividerPosition of zero or less shows no divider.
	 */
	public FilterAdapter(Context context,FilterResource[] objects,int itemSize,String likes,int dividerPosition) {
		this.context = context;
		this.dividerPosition = dividerPosition;
		this.itemSize = itemSize;
		if(likes != null && likes.length() > 0){
			likedNames = likes;
		}
		this.filters = objects;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void recycle() {
		for(int i = 0;i < holders.size();i++){
			ViewHolder viewHolder = holders.get(i);
			viewHolder.recycle();
		}
		holders.clear();
	}

	@Override
	public int getCount() {
		return filters != null ? filters.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return filters != null ? filters[position] : null;

	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BaseResource filter = filters[position];
		filter.setContext(context);
		ViewHolder bubbleViewHolder = null;
		View bubbleView = convertView;
		// A new cell is sized once here; a reused cell keeps the sizes it got when it was
		// inflated.
		if (convertView == null) {
			bubbleView = inflater.inflate(R.layout.pip_camera_adapter_filter_item, parent, false);

			ViewGroup layout_main = (ViewGroup) bubbleView.findViewById(R.id.ly_item);
			ViewGroup.LayoutParams lp = layout_main.getLayoutParams();
			// Example with itemSize 100: a 100x100 cell, an 80-high filter frame centred
			// vertically, an 80x80 image, and a label 80 wide and 20 high with a top margin of 60.
			lp.height = itemSize;
			lp.width = itemSize;
			layout_main.setLayoutParams(lp);

			FrameLayout fllayout_filter_main = (FrameLayout) bubbleView.findViewById(R.id.ly_filter_item);
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) fllayout_filter_main.getLayoutParams();
			int filterItemHeight = (int)(itemSize*0.8f);
			flp.height = filterItemHeight;
			flp.gravity = Gravity.CENTER_VERTICAL;
			fllayout_filter_main.setLayoutParams(flp);


			BorderImageView main_image = (BorderImageView) bubbleView.findViewById(R.id.img_main);
			FrameLayout.LayoutParams mp = (FrameLayout.LayoutParams) main_image.getLayoutParams();
			mp.height = (int)(itemSize*0.8f);
			mp.width = (int)(itemSize*0.8f);
			main_image.setLayoutParams(mp);

			TextView nameText = (TextView) bubbleView.findViewById(R.id.txt_name);

			FrameLayout.LayoutParams np = (FrameLayout.LayoutParams) nameText.getLayoutParams();
			np.topMargin = (int)(itemSize*0.6f);
			np.height = (int)(itemSize*0.2f);
			np.width = (int)(itemSize*0.8f);
			// The label's text size is 20% of itemSize, converted from pixels to dip and then
			// divided by 1.3.
			float nameTextSize = ScreenUtil.px2dip(context, itemSize*0.2f);
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nameTextSize / 1.3f);

			nameText.setLayoutParams(np);

			ImageView likeImage = (ImageView) bubbleView.findViewById(R.id.img_like);
			FrameLayout.LayoutParams lk = (FrameLayout.LayoutParams) likeImage.getLayoutParams();
			likeImage.setLayoutParams(lk);

			View dividerLine = bubbleView.findViewById(R.id.filter_like_divide_line);
			ViewGroup linear_main = (ViewGroup) bubbleView.findViewById(R.id.ly_main);
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) linear_main.getLayoutParams();
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			linear_main.setLayoutParams(rlp);
			bubbleViewHolder = new ViewHolder();
			bubbleViewHolder.mainImage = main_image;
			bubbleViewHolder.likeImage = likeImage;
			bubbleViewHolder.nameText = nameText;
			bubbleViewHolder.dividerLine = dividerLine;
			// mainImage and borderImage hold the same view, and its tag records which filter the
			// cell shows.
			bubbleViewHolder.borderImage = main_image;
			bubbleViewHolder.borderImage.setTag(filter);
			// A new cell only gets the highlight if it is the selected position; otherwise it
			// keeps the look the layout gives it.
			if(selectedPosition == position){
				selectedImage = bubbleViewHolder.borderImage;
				selectedLabel = bubbleViewHolder.nameText;
				selectedHolder = bubbleViewHolder;
				bubbleViewHolder.nameText.setBackgroundColor(selectedColor);
				bubbleViewHolder.borderImage.setShowBorder(true);
				bubbleViewHolder.borderImage.invalidate();
			}
			bubbleView.setTag(bubbleViewHolder);
			holders.add(bubbleViewHolder);
		} else {
			// The tag is updated before anything else, so a load still pending for the cell's
			// previous filter fails its tag check and is dropped.
			bubbleViewHolder = (ViewHolder) bubbleView.getTag();
			bubbleViewHolder.borderImage.setTag(filter);
			if(selectedPosition != position){
				bubbleViewHolder.nameText.setBackgroundColor(context.getResources().getColor(R.color.camera_light_color_alpha));
				bubbleViewHolder.borderImage.setShowBorder(false);
			}else{
				selectedImage = bubbleViewHolder.borderImage;
				selectedLabel = bubbleViewHolder.nameText;
				bubbleViewHolder.nameText.setBackgroundColor(selectedColor);
				bubbleViewHolder.borderImage.setShowBorder(true);
			}
			// Clears the previous filter's icon so it is not shown while the new one loads.
			bubbleViewHolder.borderImage.setImageBitmap(null);
		}
		final ViewHolder finalHolder = bubbleViewHolder;
		if (finalHolder == null) {
			bubbleView = null;
		} else {
			if (filters != null) {
				// Frees the bitmaps held by the cell's image views before the new icon load
				// starts.
				finalHolder.recycle();

				BaseResource filterFig = filters[position];
				filterFig.setContext(context);
				filterFig.loadIconBitmap(new OnBitmapLoadedListener() {
					@Override
					public void onBitmapLoaded(Bitmap bm) {

						// A null result leaves the image empty, and one for a filter the cell no
						// longer shows is dropped.
						if(bm != null && finalHolder.borderImage.getTag() == filterFig){
							finalHolder.mainImage.setImageBitmap(bm);
						}
					}
				});
				finalHolder.nameText.setText(filterFig.getName());

				// A name counts as liked when it is one of the entries of the likes string.
				if(likedNames != null && Arrays.asList(likedNames.split(",")).contains(filterFig.getName())){
					finalHolder.likeImage.setVisibility(View.VISIBLE);
				}else{
					finalHolder.likeImage.setVisibility(View.INVISIBLE);
				}
				// With dividerPosition 3, only the cell at position 2 shows the divider line.
				if(dividerPosition > 0 && position == dividerPosition - 1){
					finalHolder.dividerLine.setVisibility(View.VISIBLE);
				}else{
					finalHolder.dividerLine.setVisibility(View.INVISIBLE);
				}
			}
			// Caches the view returned for this position, which selectPosition and toggleLike
			// read.
			viewCache.put(position, bubbleView);
		}
		return bubbleView;
	}

	/**
	 * The position is stored even if no view is cached yet, so getView can apply the highlight
	 * later. The previous highlight is cleared first so only one cell shows it, and a cached view
	 * that now shows another filter gets none.
	 */
	public void selectPosition(int position){
		this.selectedPosition = position;
		View val = viewCache.get(position);
		if(val != null){
			ViewHolder viewHolder = (ViewHolder) val.getTag();
			BorderImageView image = viewHolder.borderImage;
			TextView label = viewHolder.nameText;
			if(image != selectedImage){
				if(selectedImage != null && selectedLabel != null){
					selectedLabel.setBackgroundColor(context.getResources().getColor(R.color.camera_light_color_alpha));
					selectedImage.setShowBorder(false);
					selectedImage.invalidate();
				}
				selectedImage = image;
				selectedLabel = label;
				selectedHolder = viewHolder;
			}
			if(selectedImage != null && selectedLabel != null && image.getTag() == filters[position]){
				selectedLabel.setBackgroundColor(selectedColor);
				selectedImage.setShowBorder(true);
				selectedImage.invalidate();
			}
		}
	}

	/**
	 * Only the icon on screen is flipped, and only while its cell still shows this position.
	 * likedNames is unchanged, so the next getView for this position sets the icon again from
	 * likedNames.
	 */
	public void toggleLike(int position){
		// Runs only when the cache holds more entries than position.
		if(viewCache != null && viewCache.size() > position){
			ViewHolder viewHolder = (ViewHolder) viewCache.get(position).getTag();
			if(viewHolder.borderImage.getTag() != filters[position]){
				return;
			}
			if(viewHolder.likeImage.getVisibility() == View.VISIBLE){
				viewHolder.likeImage.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.likeImage.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * The views of one cell, found once at inflation and kept as the cell's tag.
	 */
	private static class ViewHolder {
		public ImageView mainImage;
		public ImageView likeImage;
		public TextView nameText;
		public View dividerLine;
		public BorderImageView borderImage;

		/**
		 * The drawable is removed from the view before its bitmap is recycled, so the view never
		 * draws a recycled bitmap. A bitmap that is already recycled is skipped. Any drawable
		 * present must be a BitmapDrawable, since it is cast.
		 */
		private void recycleImage(ImageView view) {
			if (view != null) {
				Drawable d = view.getDrawable();
				view.setImageBitmap(null);
				if (d != null) {
					BitmapDrawable bd = (BitmapDrawable) d;
					bd.setCallback(null);
					Bitmap bitmap = bd.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}

		public void recycle() {
			recycleImage(mainImage);
			recycleImage(likeImage);
		}
	} // Bubble view holder


}
