/*
 * Builds the editor's tool row in code. One item view is inflated for each BUTTONS entry, labelled
 * from LABELS and added to the inflated row. Every tap runs the same handler: it clears all
 * highlights through resetSelected, highlights the tapped view, then calls the listener, if one is
 * set, with that entry's EditorMenu value.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvaria.photoeditor.perfectcamera.R;

/**
 * Main tool bar of the editor: a horizontal row with one button per working tool. A tap
 * highlights the button and reports its EditorMenu value.
 */
public class Bar_AMenu_Editor extends FrameLayout {

	public enum EditorMenu {
		Scene, Filter, Leak, Retro, Color, Crop, Rotate, Frame, Text, Sticker, Editor, Adjuts, Square
	}

	public interface OnAMenuClickListener {
		void onMenuClick(EditorMenu item);
	}

	/** Crop, Frame and Rotate have no working handler in the editor, so they get no button. */
	private static final EditorMenu[] BUTTONS = { EditorMenu.Scene, EditorMenu.Filter,
			EditorMenu.Leak, EditorMenu.Retro, EditorMenu.Color, EditorMenu.Editor,
			EditorMenu.Text, EditorMenu.Sticker, EditorMenu.Adjuts, EditorMenu.Square };
	/**
	 * LABELS[i] is the text of button BUTTONS[i], so the two arrays must keep the same length and
	 * order; a shorter LABELS throws during construction.
	 */
	private static final int[] LABELS = { R.string.editor_menu_scene, R.string.editor_menu_filter,
			R.string.editor_menu_leak, R.string.editor_menu_retro, R.string.editor_menu_color,
			R.string.editor_menu_rotate, R.string.editor_menu_text, R.string.editor_menu_sticker,
			R.string.editor_menu_adjust, R.string.editor_menu_square };

	private OnAMenuClickListener listener;
	private LinearLayout content;

	public Bar_AMenu_Editor(Context context) {
		super(context);
		initViews();
	}

	public Bar_AMenu_Editor(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.bar_amenu_editor, this, true);
		content = (LinearLayout) findViewById(R.id.editoramenu_content);
		for (int i = 0; i < BUTTONS.length; i++) {
			// Captured per iteration, so each click handler reports its own entry and not the
			// loop's last one.
			final EditorMenu item = BUTTONS[i];
			View button = inflater.inflate(R.layout.bar_amenu_editor_item, content, false);
			((TextView) button.findViewById(R.id.editoramenu_item_text)).setText(LABELS[i]);
			button.setTag(item);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing first leaves exactly one button highlighted after a tap.
					resetSelected();
					v.setSelected(true);
					if (listener != null) {
						listener.onMenuClick(item);
					}
				}
			});
			content.addView(button);
		}
	}

	public void setOnAMenuClickListener(OnAMenuClickListener listener) {
		this.listener = listener;
	}

	/** Clears the highlight from every tool button. */
	public void resetSelected() {
		// Walks every child of the row, which holds only the tool buttons added in initViews.
		for (int i = 0; i < content.getChildCount(); i++) {
			content.getChildAt(i).setSelected(false);
		}
	}

}
