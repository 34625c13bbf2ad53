/*
 * Wires the inflated square menu to one listener. Three tabs switch by index among the background,
 * colour and blur panels, with only one visible at a time. The shadow tab is a separate toggle
 * outside that set. Each BackgroundList entry becomes a thumbnail whose tap reports its
 * ResourceItem and position. Blur changes go out as ratios from 0 to 1.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.background.BackgroundList;

import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.ResourceItem;
import org.cyvirix.lib.resource.ImageResource;

/**
 * Square tool menu with four groups: background images (BackgroundList), plain colours
 * (PaintColorBarView), a blur of a photo (seek bar and pick-image button) and a shadow toggle.
 * Holds its own cancel/OK strip.
 */
public class SquareBgGroupBarNewView extends FrameLayout {

	public interface OnBgGroupClickedListener {
		void onBgResourceClicked(ResourceHelper res, int filterIndex);

		void onShadowToggle();

		void onBlurChanged(float ratio);

		void onPickImage();
	}

	private OnBgGroupClickedListener listener;
	private View[] panels;
	private View[] tabs;
	private SeekBar blurSeekBar;
	private ImageView blurImage;
	/**
	 * Raised only while setBlurSeekBarRatio moves the bar, so the change callback skips the report
	 * it would otherwise make.
	 */
	private boolean settingBlur = false;

	public SquareBgGroupBarNewView(Context context) {
		super(context);
		initViews();
	}

	public SquareBgGroupBarNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.square_bg_group_bar_new, this, true);
		// panels and tabs are parallel: tabs[i] shows panels[i], so both arrays must keep three
		// entries in the same order.
		panels = new View[] { findViewById(R.id.square_panel_bg), findViewById(R.id.listview_colorbar),
				findViewById(R.id.square_panel_blur) };
		tabs = new View[] { findViewById(R.id.square_tab_bg), findViewById(R.id.square_tab_color),
				findViewById(R.id.square_tab_blur) };
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showGroup(index);
					// back to the blur: the current seek bar value is applied again
					if (index == 2 && listener != null) {
						// Progress runs from 0 to 100, so a progress of 35 is reported as 0.35.
						listener.onBlurChanged(blurSeekBar.getProgress() / 100.0F);
					}
				}
			});
		}
		findViewById(R.id.square_tab_shadow).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tab flips its own selected look; the view holds no shadow state beyond that.
				v.setSelected(!v.isSelected());
				if (listener != null) {
					listener.onShadowToggle();
				}
			}
		});

		BackgroundList backgrounds = new BackgroundList();
		LinearLayout bgList = (LinearLayout) findViewById(R.id.square_bg_list);
		for (int i = 0; i < backgrounds.getCount(); i++) {
			final int index = i;
			// Converted once here, so every tap on this thumbnail passes the same ResourceItem.
			final ResourceItem res = toResourceItem(backgrounds.getRes(i));
			ImageView thumb = (ImageView) inflater.inflate(R.layout.square_bg_item, bgList, false);
			thumb.setImageBitmap(res.getIconBitmap());
			thumb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onBgResourceClicked(res, index);
					}
				}
			});
			bgList.addView(thumb);
		}

		blurImage = (ImageView) findViewById(R.id.square_blur_image);
		blurImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPickImage();
				}
			}
		});
		blurSeekBar = (SeekBar) findViewById(R.id.square_blur_seekbar);
		blurSeekBar.setMax(100);
		blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (!settingBlur && listener != null) {
					listener.onBlurChanged(progress / 100.0F);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// The blur panel shows first, but no blur is reported until the user moves the bar or taps
		// the tab.
		showGroup(2);
	}

	/**
	 * The editor reads a background as a ResourceItem (image file, location and fit type), so each
	 * BackgroundList entry is copied into one. BackgroundList makes every entry a tile (FitImageResource.FitType.TITLE),
	 * and c has no getter for it.
	 */
	private ResourceItem toResourceItem(ImageResource src) {
		// Only the name and the icon and image file fields, with their types, are copied; the fit
		// type is set to TITLE whatever the source.
		ResourceItem item = new ResourceItem();
		item.setContext(getContext());
		item.setName(src.getName());
		item.setIconFileName(src.getIconFileName());
		item.setIconType(src.getIconType());
		item.setImageFileName(src.getImageFileName());
		item.setImageType(src.getImageType());
		item.setFitType(ResourceItem.FitType.TITLE);
		return item;
	}

	private void showGroup(int index) {
		for (int i = 0; i < panels.length; i++) {
			// GONE rather than INVISIBLE, so hidden panels take no space.
			panels[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
			tabs[i].setSelected(i == index);
		}
	}

	public void setOnBgGroupClickedListener(OnBgGroupClickedListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the blur source as the pick button's thumbnail. A small copy is kept, since the editor
	 * frees its source when the square session closes.
	 */
	public void setBlurImage(Bitmap bitmap) {
		// A null or recycled source clears the thumbnail instead of scaling a freed bitmap.
		if (bitmap == null || bitmap.isRecycled()) {
			blurImage.setImageBitmap(null);
			return;
		}
		// The longer side is scaled to 96 px and the aspect ratio is kept. A 4000 x 3000 source
		// gives a scale of 0.024 and a 96 x 72 copy. A 48 x 32 source is scaled up to 96 x 64.
		// Each side is at least 1 px.
		float scale = 96f / Math.max(bitmap.getWidth(), bitmap.getHeight());
		blurImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap,
				Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true));
	}

	/** Moves the blur seek bar to percent without reporting it (the caller applies it). */
	public void setBlurSeekBarRatio(int percent) {
		// On the UI thread, setProgress calls the change listener before it returns, so raising
		// the flag around the call is enough to suppress the report.
		settingBlur = true;
		blurSeekBar.setProgress(percent);
		settingBlur = false;
	}
}
