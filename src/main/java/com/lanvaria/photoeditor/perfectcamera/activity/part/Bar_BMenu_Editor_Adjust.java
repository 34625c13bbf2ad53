/*
 * One DotSeekBar edits six values in turn. The item views choose which value the bar shows, and
 * values keeps each item's last position. Every bar change is stored under the selected index,
 * then report sends it to the matching listener method. Selecting an item loads its stored value
 * back into the bar. When that value differs from the bar's current position, the bar fires its
 * change callback, so the listener hears that item's value again.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.widget.seekbar.DotSeekBar;

/**
 * Adjust menu: six adjustments sharing one seek bar (0..100, 50 is neutral), plus its own
 * cancel/OK strip (editortmenu_layout_cancel / editortmenu_layout_ok).
 */
public class Bar_BMenu_Editor_Adjust extends RelativeLayout {

	public interface AdjustMenuListener {
		void onExposureChanged(int i);

		void onBrightnessChanged(int i);

		void onContrastChanged(int i);

		void onSaturationChanged(int i);

		void onTemperatureChanged(int i);

		void onSharpnessChanged(int i);
	}

	private static final int[] ITEM_IDS = { R.id.editorbmenu_adjust_layout_exposure,
			R.id.editorbmenu_adjust_layout_brightness, R.id.editorbmenu_adjust_layout_contrast,
			R.id.editorbmenu_adjust_layout_saturation, R.id.editorbmenu_adjust_layout_temperature,
			R.id.editorbmenu_adjust_layout_sharpness };

	/** Last value of each item, loaded back into the seek bar when the item is selected. */
	private final int[] values = { 50, 50, 50, 50, 50, 50 };
	/**
	 * Index into ITEM_IDS and values; report maps 0 to exposure, on through 5 to sharpness.
	 */
	private int selected = 0;
	private DotSeekBar seekBar;
	private AdjustMenuListener menuListener;

	public Bar_BMenu_Editor_Adjust(Context context) {
		super(context);
		initViews();
	}

	public Bar_BMenu_Editor_Adjust(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.bar_bmenu_editor_adjust, this, true);
		seekBar = (DotSeekBar) findViewById(R.id.editorbmenu_adjust_seekbar);
		seekBar.initDots();
		seekBar.setProgress(50);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Stored even with no listener, so a value set before setOnMenuClickListener is
				// still restored when the item is selected again.
				values[selected] = progress;
				if (menuListener != null) {
					report(selected, progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		for (int i = 0; i < ITEM_IDS.length; i++) {
			final int index = i;
			findViewById(ITEM_IDS[i]).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});
		}
		// Starts on exposure; no listener is set yet, so nothing is reported.
		select(0);
	}

	private void select(int index) {
		for (int i = 0; i < ITEM_IDS.length; i++) {
			findViewById(ITEM_IDS[i]).setSelected(i == index);
		}
		// selected must change before setProgress. The change callback that setProgress may
		// trigger stores into values[selected], and with the old index it would overwrite the
		// previous item's value with the new one.
		selected = index;
		seekBar.setProgress(values[index]);
	}

	private void report(int item, int progress) {
		switch (item) {
		case 0:
			menuListener.onExposureChanged(progress);
			break;
		case 1:
			menuListener.onBrightnessChanged(progress);
			break;
		case 2:
			menuListener.onContrastChanged(progress);
			break;
		case 3:
			menuListener.onSaturationChanged(progress);
			break;
		case 4:
			menuListener.onTemperatureChanged(progress);
			break;
		// Index 5, and any other index, goes to sharpness.
		default:
			menuListener.onSharpnessChanged(progress);
			break;
		}
	}

	public void setOnMenuClickListener(AdjustMenuListener listener) {
		this.menuListener = listener;
	}
}
