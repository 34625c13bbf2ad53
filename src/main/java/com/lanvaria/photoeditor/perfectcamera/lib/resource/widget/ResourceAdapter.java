/*
 * Adds a cell height to the library list adapter. setItemSize keeps the height here and passes the
 * image size to the base as both image size and height. layoutCell then fixes each cell to
 * itemHeight, centres it horizontally, and gives the label the space below the image, with
 * textMargin on both sides.
 */
package com.lanvaria.photoeditor.perfectcamera.lib.resource.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cyvirix.lib.resource.ResourceItem;
import org.cyvirix.lib.resource.widget.ResourceListAdapter;

/**
 * Cells of icon above label for the editor's effect lists; the selected cell is tinted. Sizes are
 * in dp, the text size in sp. Unlike the base cells these have a fixed height, the label filling
 * what the image leaves.
 */
public class ResourceAdapter extends ResourceListAdapter {

    private int itemHeight = 70;
    private int textMargin;

    public ResourceAdapter(Context context, ResourceItem[] items) {
        super(context, items);
        // Calls the base directly, so itemHeight keeps its default of 70 while the base gets a
        // 70-wide cell with a 50 image.
        super.setItemSize(70, 50, 50);
        setTextSize(12);
    }

    /** Cell width, image size and cell height. */
    @Override
    public void setItemSize(int width, int imageSize, int height) {
        this.itemHeight = height;
        super.setItemSize(width, imageSize, imageSize);
    }

    public void setImageSize(int imageSize) {
        setImageSize(imageSize, imageSize);
    }

    /** Space on either side of the label. */
    public void setTextMargin(int margin) {
        this.textMargin = margin;
        notifyDataSetChanged();
    }

    @Override
    protected void layoutCell(LinearLayout cell, ImageView image, TextView label) {
        super.layoutCell(cell, image, label);
        cell.getLayoutParams().height = dp(itemHeight);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setIncludeFontPadding(false);
        // Zero height with weight 1 lets the label take whatever height the image leaves in the
        // cell.
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        labelParams.leftMargin = labelParams.rightMargin = dp(textMargin);
        label.setLayoutParams(labelParams);
    }
}
