/*
 * Shows a fixed row of ten scene buttons, each an icon with a label, and turns a tap into a GPU
 * filter handed to the owner's listener. Each tap handler follows the same path. It ignores the
 * tap when no listener is set or the mode is already current, clears every icon and label, and
 * marks the tapped mode selected, which also records it in currentMode. It then passes
 * FilterFactory's filter for that mode's type. currentMode is the only state the handlers share,
 * and it is what stops a repeated tap from applying a filter again. Tablet and wide screens get
 * taller or full-width layouts.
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

import org.cyvirix.instafilter.FilterFactory;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.screen.DisplayUtils;

public class Bar_BMenu_Editor_Scene extends RelativeLayout {
	/**
	 * Single callback that receives the filter built for the tapped scene; nothing in this bar
	 * keeps that filter after the call.
	 */
	public interface SceneMenuListener {
		public void onFilterApplied(GPUImageFilter filter);
	}

	SceneMenuListener menuListener;

	/**
	 * None is only the starting value of currentMode; no button maps to it, and setModeSelected
	 * with None changes no view.
	 */
	public enum SceneMode {
		None, Indoor, Cloudy, Backlight, Flash, Landscape, Night, Sundown, Food, Beach, Daylightlamp
	};

	private ImageView indoorIcon;
	private ImageView cloudyIcon;
	private ImageView backlightIcon;
	private ImageView flashIcon;
	private ImageView landscapeIcon;
	private ImageView nightIcon;
	private ImageView sundownIcon;
	private ImageView foodIcon;
	private ImageView beachIcon;
	private ImageView daylightlampIcon;

	private TextView indoorText;
	private TextView cloudyText;
	private TextView backlightText;
	private TextView flashText;
	private TextView landscapeText;
	private TextView nightText;
	private TextView sundownText;
	private TextView foodText;
	private TextView beachText;
	private TextView daylightlampText;

	/**
	 * Last mode passed to setModeSelected with selected true; it starts at None so the first tap
	 * on any button passes its repeat guard.
	 */
	private SceneMode currentMode = SceneMode.None;

	/**
	 * Both constructors inflate before sizing, because updateLayoutSizes reads views that
	 * initViews inflates.
	 */
	public Bar_BMenu_Editor_Scene(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();

		updateLayoutSizes();
	}

	public Bar_BMenu_Editor_Scene(Context context) {
		super(context);

		initViews();

		updateLayoutSizes();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_editor_scene, this, true);

		// Labels are looked up here and icons at the end of initViews. That order works because no
		// click can be handled before the constructor returns, and clearSelection and
		// setModeSelected need both sets filled.
		indoorText = (TextView) findViewById(R.id.editorbmenu_scene_textview_indoor);
		cloudyText = (TextView) findViewById(R.id.editorbmenu_scene_textview_cloudy);
		backlightText = (TextView) findViewById(R.id.editorbmenu_scene_textview_backlight);
		flashText = (TextView) findViewById(R.id.editorbmenu_scene_textview_flash);
		landscapeText = (TextView) findViewById(R.id.editorbmenu_scene_textview_landscape);
		nightText = (TextView) findViewById(R.id.editorbmenu_scene_textview_night);
		sundownText = (TextView) findViewById(R.id.editorbmenu_scene_textview_sundown);
		foodText = (TextView) findViewById(R.id.editorbmenu_scene_textview_food);
		beachText = (TextView) findViewById(R.id.editorbmenu_scene_textview_beach);
		daylightlampText = (TextView) findViewById(R.id.editorbmenu_scene_textview_daylightlamp);

		findViewById(R.id.editorbmenu_scene_layout_indoor).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the tap is dropped before the selection changes, so the
				// highlight stays in step with what the owner has been told.
				if (menuListener == null) {
					return;
				}
				// A second tap on the current scene returns early, so no new filter is requested
				// and the owner is not called again.
				if (currentMode == SceneMode.Indoor) {
					return;
				}
				// Clearing first leaves exactly one scene highlighted; setModeSelected then
				// updates currentMode, so the guard above sees Indoor on the next tap.
				clearSelection();
				setModeSelected(SceneMode.Indoor, true);

				// Indoor is paired with SCENE_F_DARKEN rather than a type named after it; each
				// button below passes its own fixed type the same way.
				GPUImageFilter filter = FilterFactory.createFilter(getContext(),
						GPUFilterType.SCENE_F_DARKEN);
				menuListener.onFilterApplied(filter);
			}
		});
		findViewById(R.id.editorbmenu_scene_layout_cloudy).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menuListener == null) {
							return;
						}
						if (currentMode == SceneMode.Cloudy) {
							return;
						}
						clearSelection();
						setModeSelected(SceneMode.Cloudy, true);

						GPUImageFilter filter = FilterFactory.createFilter(getContext(),
								GPUFilterType.SCENE_F_CLOUDY);
						menuListener.onFilterApplied(filter);

					}
				});
		findViewById(R.id.editorbmenu_scene_layout_backlight).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menuListener == null) {
							return;
						}
						if (currentMode == SceneMode.Backlight) {
							return;
						}
						clearSelection();
						setModeSelected(SceneMode.Backlight, true);

						GPUImageFilter filter = FilterFactory.createFilter(getContext(),
								GPUFilterType.SCENE_F_BACKLIT);
						menuListener.onFilterApplied(filter);

					}
				});
		findViewById(R.id.editorbmenu_scene_layout_flash).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuListener == null) {
					return;
				}
				if (currentMode == SceneMode.Flash) {
					return;
				}
				clearSelection();
				setModeSelected(SceneMode.Flash, true);

				GPUImageFilter filter = FilterFactory.createFilter(getContext(),
						GPUFilterType.SCENE_F_FLASH);
				menuListener.onFilterApplied(filter);

			}
		});
		findViewById(R.id.editorbmenu_scene_layout_landscape).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menuListener == null) {
							return;
						}
						if (currentMode == SceneMode.Landscape) {
							return;
						}
						clearSelection();
						setModeSelected(SceneMode.Landscape, true);

						GPUImageFilter filter = FilterFactory.createFilter(getContext(),
								GPUFilterType.SCENE_F_LANDSCAPE);
						menuListener.onFilterApplied(filter);

					}
				});
		findViewById(R.id.editorbmenu_scene_layout_night).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menuListener == null) {
							return;
						}
						if (currentMode == SceneMode.Night) {
							return;
						}
						clearSelection();
						setModeSelected(SceneMode.Night, true);

						GPUImageFilter filter = FilterFactory.createFilter(getContext(),
								GPUFilterType.SCENE_F_NIGHT);
						menuListener.onFilterApplied(filter);

					}
				});
		findViewById(R.id.editorbmenu_scene_layout_sundown).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menuListener == null) {
							return;
						}
						if (currentMode == SceneMode.Sundown) {
							return;
						}
						clearSelection();
						setModeSelected(SceneMode.Sundown, true);

						// Sundown is paired with SCENE_F_SUNSET, Beach below with SCENE_F_SANDSNOW
						// and Daylightlamp with SCENE_F_FLUORESCENT.
						GPUImageFilter filter = FilterFactory.createFilter(getContext(),
								GPUFilterType.SCENE_F_SUNSET);
						menuListener.onFilterApplied(filter);

					}
				});
		findViewById(R.id.editorbmenu_scene_layout_food).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuListener == null) {
					return;
				}
				if (currentMode == SceneMode.Food) {
					return;
				}
				clearSelection();
				setModeSelected(SceneMode.Food, true);

				GPUImageFilter filter = FilterFactory.createFilter(getContext(),
						GPUFilterType.SCENE_F_FOOD);
				menuListener.onFilterApplied(filter);

			}
		});
		findViewById(R.id.editorbmenu_scene_layout_beach).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuListener == null) {
					return;
				}
				if (currentMode == SceneMode.Beach) {
					return;
				}
				clearSelection();
				setModeSelected(SceneMode.Beach, true);

				GPUImageFilter filter = FilterFactory.createFilter(getContext(),
						GPUFilterType.SCENE_F_SANDSNOW);
				menuListener.onFilterApplied(filter);

			}
		});
		findViewById(R.id.editorbmenu_scene_layout_daylightlamp).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menuListener == null) {
							return;
						}
						if (currentMode == SceneMode.Daylightlamp) {
							return;
						}
						clearSelection();
						setModeSelected(SceneMode.Daylightlamp, true);

						GPUImageFilter filter = FilterFactory.createFilter(getContext(),
								GPUFilterType.SCENE_F_FLUORESCENT);
						menuListener.onFilterApplied(filter);

					}
				});

		indoorIcon = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_indoor);
		cloudyIcon = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_cloudy);
		backlightIcon = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_backlight);
		flashIcon = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_flash);
		landscapeIcon = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_landscape);
		nightIcon = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_night);
		sundownIcon = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_sundown);
		foodIcon = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_food);
		beachIcon = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_beach);
		daylightlampIcon = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_daylightlamp);
	}

	/**
	 * Two independent checks apply. Tablet width raises the content and icon heights to 120 dp,
	 * and a screen wider than 700 dp stretches the content to the full width in pixels. A screen
	 * can meet either check, both or neither.
	 */
	private void updateLayoutSizes() {
		if (PipCameraConfig.isTabletWidth(getContext())) {
			findViewById(R.id.editorbmenu_scene_content).getLayoutParams().height = DisplayUtils
					.dip2px(getContext(), 120);
			findViewById(R.id.editorbmenu_scene_icon).getLayoutParams().height = DisplayUtils
					.dip2px(getContext(), 120);
		}

		if (DisplayUtils.getScreenWidthDp(getContext()) > 700) {
			findViewById(R.id.editorbmenu_scene_content).getLayoutParams().width = DisplayUtils
					.getScreenWidth(getContext());
		}
	}

	/**
	 * Unselects all twenty views but leaves currentMode as it was. If it is called on its own, a
	 * tap on the previously chosen scene is still ignored by that button's guard.
	 */
	public void clearSelection() {
		indoorIcon.setSelected(false);
		cloudyIcon.setSelected(false);
		backlightIcon.setSelected(false);
		flashIcon.setSelected(false);
		landscapeIcon.setSelected(false);
		nightIcon.setSelected(false);
		sundownIcon.setSelected(false);
		foodIcon.setSelected(false);
		beachIcon.setSelected(false);
		daylightlampIcon.setSelected(false);

		indoorText.setSelected(false);
		cloudyText.setSelected(false);
		backlightText.setSelected(false);
		flashText.setSelected(false);
		landscapeText.setSelected(false);
		nightText.setSelected(false);
		sundownText.setSelected(false);
		foodText.setSelected(false);
		beachText.setSelected(false);
		daylightlampText.setSelected(false);
	}

	/**
	 * Sets the selected state of one mode's icon and then its label, and records the mode only
	 * when selected is true. For example, setModeSelected(Night, false) unselects the night views
	 * but leaves currentMode at Night. setModeSelected(None, true) touches no view and sets
	 * currentMode to None, so the next tap on any scene goes through.
	 */
	public void setModeSelected(SceneMode mode, boolean selected) {
		if (mode == SceneMode.Indoor) {
			indoorIcon.setSelected(selected);
		} else if (mode == SceneMode.Cloudy) {
			cloudyIcon.setSelected(selected);
		} else if (mode == SceneMode.Backlight) {
			backlightIcon.setSelected(selected);
		} else if (mode == SceneMode.Flash) {
			flashIcon.setSelected(selected);
		} else if (mode == SceneMode.Landscape) {
			landscapeIcon.setSelected(selected);
		} else if (mode == SceneMode.Night) {
			nightIcon.setSelected(selected);
		} else if (mode == SceneMode.Sundown) {
			sundownIcon.setSelected(selected);
		} else if (mode == SceneMode.Food) {
			foodIcon.setSelected(selected);
		} else if (mode == SceneMode.Beach) {
			beachIcon.setSelected(selected);
		} else if (mode == SceneMode.Daylightlamp) {
			daylightlampIcon.setSelected(selected);
		}

		if (mode == SceneMode.Indoor) {
			indoorText.setSelected(selected);
		} else if (mode == SceneMode.Cloudy) {
			cloudyText.setSelected(selected);
		} else if (mode == SceneMode.Backlight) {
			backlightText.setSelected(selected);
		} else if (mode == SceneMode.Flash) {
			flashText.setSelected(selected);
		} else if (mode == SceneMode.Landscape) {
			landscapeText.setSelected(selected);
		} else if (mode == SceneMode.Night) {
			nightText.setSelected(selected);
		} else if (mode == SceneMode.Sundown) {
			sundownText.setSelected(selected);
		} else if (mode == SceneMode.Food) {
			foodText.setSelected(selected);
		} else if (mode == SceneMode.Beach) {
			beachText.setSelected(selected);
		} else if (mode == SceneMode.Daylightlamp) {
			daylightlampText.setSelected(selected);
		}

		// Only a selection moves currentMode; deselecting never clears it.
		if (selected) {
			currentMode = mode;
		}
	}

	/**
	 * The handlers read menuListener at tap time, so setting or replacing it later takes effect on
	 * the next tap; null makes every tap do nothing.
	 */
	public void setOnMenuClickListener(SceneMenuListener listener) {
		this.menuListener = listener;
	}

	/**
	 * Leaves currentMode and the highlighted views unchanged.
	 */
	public void reset() {
	}
}
