/*
 * Builds the label entry and the label list views on the first addText, adds both to root at full
 * size and hidden, and wires their callbacks. Every way out of editing hides them and hands any
 * non-empty TextDrawer to the sticker view. addText creates the views, so it must run before
 * anything else; refresh can run earlier because it checks for the entry view. The only state is
 * the visibility of the two views: the list can lie above the entry, and Back and the callbacks
 * close them in that order.
 */
package org.cyvirix.lib.text;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.lanvaria.photoeditor.perfectcamera.widget.label.ISShowTextStickerView;

import org.cyvirix.lib.label.R;
import org.cyvirix.lib.label.edit.EditLabelView;
import org.cyvirix.lib.label.edit.ListLabelView;
import org.cyvirix.lib.text.draw.TextDrawer;
import org.cyvirix.lib.text.edit.TextFixedView;

/**
 * Joins the text entry (EditLabelView) and the ready-label list (ListLabelView), both placed in
 * root, to the sticker view: confirmed text or a picked label becomes a text sticker there.
 */
public class TextEditHelper {
    private final FrameLayout root;
    private final ISShowTextStickerView stickerView;
    private EditLabelView editView;
    private ListLabelView listView;
    /**
     * The text field inside the entry view: it holds the drawer being edited, receives the
     * keyboard and carries the Back key listener.
     */
    private TextFixedView fixedView;

    public TextEditHelper(FrameLayout root, ISShowTextStickerView stickerView) {
        this.root = root;
        this.stickerView = stickerView;
    }

    private void createViews() {
        // The views are built once; later addText calls reuse them.
        if (editView != null) {
            return;
        }
        Context context = root.getContext();
        editView = new EditLabelView(context, null);
        listView = new ListLabelView(context, null);
        root.addView(editView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        editView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
        fixedView = (TextFixedView) editView.findViewById(R.id.label_fixed_view);
        editView.findViewById(R.id.button_label_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLabelList();
            }
        });
        // Back closes the label list, then the entry, before it reaches the editor
        fixedView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled only while the entry is shown, and the listener on fixedView
                // gets keys only while fixedView has focus.
                if (keyCode != KeyEvent.KEYCODE_BACK || editView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                // Both the down and the up event are consumed, but the action runs only on up, so
                // one press acts once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (listView.getVisibility() == View.VISIBLE) {
                        listView.setVisibility(View.INVISIBLE);
                    } else {
                        // Closing is left to the entry's own back button, so the Back key and a
                        // tap on that button behave the same.
                        editView.findViewById(R.id.button_label_back).performClick();
                    }
                }
                return true;
            }
        });
        editView.setEditingChangedListener(new EditLabelView.EditingListener() {
            @Override
            public void onConfirm() {
                // Confirming only hides the list; the entry closes in onEdited, where the drawer
                // arrives.
                listView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onEdited(TextDrawer drawer) {
                editView.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.INVISIBLE);
                addTextSticker(drawer);
            }

            @Override
            public void onResized() {
                // the keyboard was closed while editing: the ready labels take its place
                showLabelList();
            }
        });
        listView.setListChangedListener(new ListLabelView.ListChangedListener() {
            @Override
            public void onBack() {
                listView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLabelSelected(TextDrawer drawer) {
                hideKeyboard();
                // The entry's drawer is dropped, so the typed text is not kept once a ready label
                // is chosen.
                fixedView.setTextDrawer(null);
                listView.setVisibility(View.INVISIBLE);
                editView.setVisibility(View.INVISIBLE);
                addTextSticker(drawer);
            }
        });
    }

    private void addTextSticker(TextDrawer drawer) {
        // A null or empty drawer adds nothing, so closing an empty entry leaves the sticker view
        // unchanged.
        if (drawer != null && !drawer.isEmpty()) {
            stickerView.addTextSticker(drawer);
        }
    }

    private void showLabelList() {
        hideKeyboard();
        // bringToFront puts the list above the entry, which addText had brought to the front.
        listView.setVisibility(View.VISIBLE);
        listView.bringToFront();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) root.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(fixedView.getWindowToken(), 0);
    }

    /** Opens the text entry at once with a new, empty text. */
    public void addText() {
        createViews();
        // A list left open from an earlier session is hidden so the new entry starts on the text
        // field.
        listView.setVisibility(View.INVISIBLE);
        // Each call starts from a fresh empty drawer, discarding whatever was in the field.
        fixedView.setTextDrawer(new TextDrawer(root.getContext(), ""));
        editView.setVisibility(View.VISIBLE);
        editView.bringToFront();
        // Focus comes first because showSoftInput targets fixedView and needs it focused.
        fixedView.requestFocus();
        InputMethodManager imm = (InputMethodManager) root.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fixedView, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Gives the entry its focus back while it is open. */
    public void refresh() {
        if (editView != null && editView.getVisibility() == View.VISIBLE) {
            // Restoring focus also restores the Back handling, which is attached to fixedView.
            fixedView.requestFocus();
        }
    }
}
