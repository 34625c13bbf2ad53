/*
 * Edits one TextDrawer's text in place. A TextWatcher copies each change into the current drawer,
 * and setTextDrawer loads a drawer's text, colour and font into the field. The field is detached
 * while it is being loaded, so the old drawer is never overwritten with the new text.
 */
package org.cyvirix.lib.text.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import org.cyvirix.lib.text.draw.TextDrawer;

/**
 * An edit field bound to a TextDrawer: it shows the drawer's text in its colour and font, and
 * every edit goes into the drawer. Without a drawer it is empty.
 */
public class TextFixedView extends EditText {
    private TextDrawer textDrawer;

    public TextFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including changes made by setText, which is why
                // setTextDrawer clears the field first.
                if (textDrawer != null) {
                    textDrawer.setText(s.toString());
                }
            }
        });
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    public void setTextDrawer(TextDrawer drawer) {
        // Without this, the setText below would fire afterTextChanged and write the new text into
        // the previously bound drawer.
        textDrawer = null;
        setText(drawer == null || drawer.getText() == null ? "" : drawer.getText());
        if (drawer != null) {
            setTextColor(drawer.getTextColor());
            setTypeface(drawer.getTypeface());
            // Puts the cursor after the last character so that typing continues the text.
            setSelection(length());
        }
        textDrawer = drawer;
    }
}
