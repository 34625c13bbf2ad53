/*
 * A bar of three share actions inflated from share_op. Taps on the ly_save, ly_instagram and
 * ly_more layouts report codes 1, 2 and 3 to a ShareOpListener. Each handler checks the listener
 * for null, so taps before setOnShareOpListener is called do nothing. The listener is read at tap
 * time, so replacing it takes effect on the next tap.
 */
package com.lanvaria.photoeditor.perfectcamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanvaria.photoeditor.perfectcamera.R;

public class ShareOp extends LinearLayout {
    private FrameLayout saveLayout;
    private FrameLayout instagramLayout;
    private FrameLayout moreLayout;
    private ShareOpListener listener;

    public ShareOp(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService("layout_inflater");
        // attachToRoot true puts the inflated children inside this view, so the lookups below find
        // them.
        inflater.inflate(R.layout.share_op, this, true);

        this.saveLayout = (FrameLayout) this.findViewById(R.id.ly_save);
        this.saveLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null listener turns the tap into a no-op instead of throwing.
                if (listener != null) {
                    listener.onShareOpSelected(1);
                }
            }
        });


        this.instagramLayout = (FrameLayout) this.findViewById(R.id.ly_instagram);
        this.instagramLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareOpSelected(2);
                }
            }
        });

        this.moreLayout = (FrameLayout) this.findViewById(R.id.ly_more);
        this.moreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareOpSelected(3);
                }
            }
        });

    }

    /**
     * 设置功能点击监听器
     */
    public void setOnShareOpListener(ShareOpListener listener) {
        this.listener = listener;
    }

    /**
     * The tool code is 1 for ly_save, 2 for ly_instagram and 3 for ly_more.
     */
    public interface ShareOpListener {
        void onShareOpSelected(int tool);
    }
}
