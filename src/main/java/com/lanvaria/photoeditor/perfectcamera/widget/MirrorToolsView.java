/*
 * A row of six mirror-tool buttons inflated from view_mirror_tools. Tapping button N passes N to
 * the shared MirrorToolListener. Both constructors run the same initViews, which inflates the
 * layout, looks up each BorderImageView, makes it visible and attaches a click handler. The
 * listener field is read at tap time, so it can be assigned or replaced after construction, but it
 * must be set before the first tap.
 */
package com.lanvaria.photoeditor.perfectcamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvaria.photoeditor.perfectcamera.R;

import org.cyvirix.lib.view.image.BorderImageView;

public class MirrorToolsView extends LinearLayout {
    /**
     * Called directly by every item's click handler, so it must be assigned before any item is
     * tapped.
     */
    public MirrorToolListener listener;
    BorderImageView item1;
    BorderImageView item2;
    BorderImageView item3;
    BorderImageView item4;
    BorderImageView item5;
    BorderImageView item6;

    public MirrorToolsView(Context context) {
        super(context);
        this.initViews(context);
    }

    public MirrorToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService("layout_inflater");
        // Inflating with attachToRoot true places the layout's children inside this LinearLayout,
        // so the findViewById calls below find them.
        inflater.inflate(R.layout.view_mirror_tools, this, true);

        // Items one to six report the numbers 1 to 6 respectively.
        this.item1 = (BorderImageView) this.findViewById(R.id.img_item1);
        // Visibility is forced to VISIBLE whatever the layout file sets.
        this.item1.setVisibility(VISIBLE);
        this.item1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onMirrorToolSelected(1);
            }
        });


        this.item2 = (BorderImageView) this.findViewById(R.id.img_item2);
        this.item2.setVisibility(VISIBLE);
        this.item2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onMirrorToolSelected(2);
            }
        });

        this.item3 = (BorderImageView) this.findViewById(R.id.img_item3);
        this.item3.setVisibility(VISIBLE);
        this.item3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onMirrorToolSelected(3);
            }
        });

        this.item4 = (BorderImageView) this.findViewById(R.id.img_item4);
        this.item4.setVisibility(VISIBLE);
        this.item4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onMirrorToolSelected(4);
            }
        });

        this.item5 = (BorderImageView) this.findViewById(R.id.img_item5);
        this.item5.setVisibility(VISIBLE);
        this.item5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onMirrorToolSelected(5);
            }
        });

        this.item6 = (BorderImageView) this.findViewById(R.id.img_item6);
        this.item6.setVisibility(VISIBLE);
        this.item6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onMirrorToolSelected(6);
            }
        });

    }

    /**
     * Receives the tapped tool as a number from 1 to 6, matching item1 to item6.
     */
    public interface MirrorToolListener {
        void onMirrorToolSelected(int tool);
    }
}
