/*
 * Shows an overlay that edits a label's text in a TextFixedView and reports the result through an
 * EditingListener. The OK button and the keyboard's Done action both run confirmEdit, which hides
 * the soft keyboard, takes the TextDrawer out of the text view and passes it to onEdited. The back
 * button hides the keyboard, makes the overlay invisible and calls onConfirm without handing over
 * any drawer. onSizeChanged calls onResized when the visible overlay becomes exactly as tall as
 * the screen.
 */
package org.cyvirix.lib.label.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.cyvirix.lib.label.R;
import org.cyvirix.lib.text.draw.TextDrawer;
import org.cyvirix.lib.text.edit.TextFixedView;
import org.cyvirix.lib.util.DisplayUtils;

public class EditLabelView extends FrameLayout {

    /**
     * Callbacks for the owner: onEdited receives the detached drawer, onConfirm follows the back
     * button, and onResized follows a full-screen height change.
     */
    public interface EditingListener {
        void onConfirm();

        void onEdited(TextDrawer drawer);

        void onResized();
    }

    private InputMethodManager inputMethodManager;
    private TextFixedView fixedTextView;

    private EditingListener listener;


    public EditLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Stays false through the first size change, so the initial layout is not read as the keyboard
     * closing.
     */
    private boolean initialized = false;

    private void initViews(Context context) {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.edit_label_view, this, true);
        findViewById(R.id.button_label_ok).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmEdit();
                    }
                });
        findViewById(R.id.button_label_back).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back path leaves the drawer attached to the text view, unlike
                        // confirmEdit.
                        inputMethodManager.hideSoftInputFromWindow(fixedTextView.getWindowToken(), 0);
                        setVisibility(View.INVISIBLE);
                        if (null != listener)
                            listener.onConfirm();
                    }
                });

        fixedTextView = (TextFixedView) findViewById(R.id.label_fixed_view);
        inputMethodManager = (InputMethodManager) fixedTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        fixedTextView
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            confirmEdit();
                        }
                        // Returning false lets the TextView still run its own handling of the
                        // action after confirmEdit.
                        return false;
                    }
                });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A height equal to the screen height after the first layout means the soft keyboard was closed
        if (initialized) {
            // Only an exact match counts, and only while visible; an invisible overlay never
            // reports a resize.
            if (h == DisplayUtils.getScreenHeight(getContext())
                    && getVisibility() == View.VISIBLE) {
                if (null != listener)
                    listener.onResized();
            }
        }
        initialized = true;
    }

    private void confirmEdit() {
        if (inputMethodManager != null && fixedTextView != null)
            inputMethodManager.hideSoftInputFromWindow(fixedTextView.getWindowToken(), 0);
        // The drawer is read before it is cleared, so the listener gets the edited drawer while
        // the text view no longer holds it.
        TextDrawer t = fixedTextView.getTextDrawer();
        fixedTextView.setTextDrawer(null);
        if (null != listener) {
            listener.onEdited(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returns true whatever super returns, so every touch is consumed and none reaches the
        // views behind the overlay.
        return true;
    }

    public void setEditingChangedListener(EditingListener listener) {
        this.listener = listener;
    }
}
