/*
 * A toolbar of eight size-editing buttons inflated from bar_bmenu_size_edit_tools. Each tap sends
 * a fixed integer code to the SizeToolsListener: square 1, fill 2, right 3, left 4, mirrorH 5,
 * mirrorV 6, enlarge 7 and narrow 8. initViews wires every button once at construction. The
 * listener is read only when a button is tapped, so setOnSizeToolsClickedListener may be called
 * later but must come before the first tap.
 */
package com.lanvaria.photoeditor.perfectcamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvaria.photoeditor.perfectcamera.R;

public class SizeEditorToolsView extends LinearLayout {
    /**
     * Every click handler calls this directly, so it must be set through
     * setOnSizeToolsClickedListener before any tap.
     */
    private SizeToolsListener listener;
    private View squareItem;
    private View fillItem;
    private View leftItem;
    private View rightItem;
    private View mirrorHItem;
    private View mirrorVItem;
    private View narrowItem;
    private View enlargeItem;

    public SizeEditorToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService("layout_inflater");
        // Inflating into this view with attachToRoot true is what lets findViewById below locate
        // the items.
        inflater.inflate(R.layout.bar_bmenu_size_edit_tools, this, true);

        this.squareItem = this.findViewById(R.id.item_square);
        // Each item is forced to VISIBLE regardless of the layout's own setting.
        this.squareItem.setVisibility(VISIBLE);
        squareItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onSizeToolSelected(1);
            }
        });


        this.fillItem = this.findViewById(R.id.item_fill);
        this.fillItem.setVisibility(VISIBLE);
        fillItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onSizeToolSelected(2);
            }
        });

        this.leftItem = this.findViewById(R.id.item_left);
        this.leftItem.setVisibility(VISIBLE);
        leftItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Left reports 4 and right reports 3, the reverse of their wiring order here; a
                // listener switching on the code must use these exact values.
                listener.onSizeToolSelected(4);
            }
        });

        this.rightItem = this.findViewById(R.id.item_right);
        this.rightItem.setVisibility(VISIBLE);
        rightItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onSizeToolSelected(3);
            }
        });

        this.mirrorHItem = this.findViewById(R.id.item_mirrorH);
        this.mirrorHItem.setVisibility(VISIBLE);
        mirrorHItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onSizeToolSelected(5);
            }
        });

        this.mirrorVItem = this.findViewById(R.id.item_mirrorV);
        this.mirrorVItem.setVisibility(VISIBLE);
        mirrorVItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onSizeToolSelected(6);
            }
        });

        this.narrowItem = this.findViewById(R.id.item_narrow);
        this.narrowItem.setVisibility(VISIBLE);
        narrowItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Narrow reports 8 and enlarge reports 7, again the reverse of their wiring order.
                listener.onSizeToolSelected(8);
            }
        });

        this.enlargeItem = this.findViewById(R.id.item_enlarge);
        this.enlargeItem.setVisibility(VISIBLE);
        enlargeItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onSizeToolSelected(7);
            }
        });
    }

    /**
     * 设置功能点击监听器
     */
    public void setOnSizeToolsClickedListener(SizeToolsListener listener) {
        this.listener = listener;
    }

    /**
     * 图片大小设置相关工具,包括 正方形模式、适应模式、镜像等等功能
     */
    public interface SizeToolsListener {
        /**
         * Tool codes are 1 square, 2 fill, 3 right, 4 left, 5 mirrorH, 6 mirrorV, 7 enlarge and 8
         * narrow.
         */
        void onSizeToolSelected(int tool);
    }
}
