/*
 * An edit toolbar of five buttons inflated from bar_bmenu_edit_tools, each reporting an integer
 * code to a ToolsListener. The square button alternates its fit mode on each tap, using
 * squareMode: the first tap sends 16 with SQUARE, the next sends 16 with FIT, and so on. Fill,
 * narrow, right90 and mirrorH send 1, 2, 3 and 5 with a null fit mode. The listener must be set
 * through the setter before any button is tapped, since every handler calls it directly.
 */
package com.lanvaria.photoeditor.perfectcamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvaria.photoeditor.perfectcamera.R;

public class ToolsView extends LinearLayout {
    View fillItem;
    View narrowItem;
    View right90Item;
    View mirrorHItem;
    /**
     * When true, the next square tap requests SQUARE; it starts true and flips after every square
     * tap.
     */
    boolean squareMode = true;
    private ToolsListener listener;
    private View squareItem;

    public ToolsView(Context context) {
        super(context);
        this.initViews(context);
    }

    public ToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) this
                .getContext().getSystemService(
                        "layout_inflater");
        inflater.inflate(R.layout.bar_bmenu_edit_tools, this, true);

        this.squareItem = this.findViewById(R.id.item_square);
        this.squareItem.setVisibility(VISIBLE);
        this.squareItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (squareMode) {
                    listener.onToolsClicked(16, ToolsFitMode.SQUARE);
                } else {
                    listener.onToolsClicked(16, ToolsFitMode.FIT);
                }
                // The flip happens only after notifying, so the mode sent is the one held before
                // the tap.
                squareMode = !squareMode;
            }
        });

        this.fillItem = this.findViewById(R.id.item_fill);
        this.fillItem.setVisibility(VISIBLE);
        this.fillItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // fitMode is null for every tool except square, so listeners must not use it for
                // codes 1, 2, 3 and 5.
                listener.onToolsClicked(1, null);
            }
        });

        this.narrowItem = this.findViewById(R.id.item_narrow);
        this.narrowItem.setVisibility(VISIBLE);
        this.narrowItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onToolsClicked(2, null);
            }
        });

        this.right90Item = this.findViewById(R.id.item_right90);
        this.right90Item.setVisibility(VISIBLE);
        this.right90Item.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onToolsClicked(3, null);
            }
        });

        this.mirrorHItem = this.findViewById(R.id.item_mirrorH);
        this.mirrorHItem.setVisibility(VISIBLE);
        this.mirrorHItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onToolsClicked(5, null);
            }
        });
    }

    /**
     * 设置功能点击监听器
     */
    public void setOnToolsClickedLisOnToolsClickedListenertener(ToolsListener listener) {
        this.listener = listener;
    }

    public interface ToolsListener {
        /**
         * The tool code is 16 for square, 1 fill, 2 narrow, 3 right90 and 5 mirrorH; fitMode is
         * non-null only with 16.
         */
        void onToolsClicked(int tool, ToolsView.ToolsFitMode fitMode);
    }

    public enum ToolsFitMode {
        FIT, SQUARE
    }
}
