package com.lanvaria.photoeditor.perfectcamera.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cyvirix.lib.resource.ResourceItem;
import org.cyvirix.lib.screen.DisplayUtils;

/**
 * Cells of icon above label for the editor's effect lists; the selected cell is tinted. Sizes are
 * in dp, the text size in sp. Icons are decoded once per position and kept until dispose().
 */
public class ResourceAdapter extends BaseAdapter {

    private static final int SELECTED_BACKGROUND = 0x66FFB300;
    private static final int SELECTED_TEXT = 0xFFFFB300;

    private final Context context;
    private final ResourceItem[] items;
    private Bitmap[] icons;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private int itemWidth = 70;
    private int itemHeight = 70;
    private int imageSize = 50;
    private int textSize = 12;
    private int textMargin;
    private int selectPosition = -1;

    public ResourceAdapter(Context context, ResourceItem[] items) {
        this.context = context;
        this.items = items != null ? items : new ResourceItem[0];
        this.icons = new Bitmap[this.items.length];
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        notifyDataSetChanged();
    }

    /** Cell width, image size and cell height. */
    public void setItemSize(int width, int imageSize, int height) {
        this.itemWidth = width;
        this.imageSize = imageSize;
        this.itemHeight = height;
        notifyDataSetChanged();
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
        notifyDataSetChanged();
    }

    public void setTextSize(int sp) {
        this.textSize = sp;
        notifyDataSetChanged();
    }

    /** Space on either side of the label. */
    public void setTextMargin(int margin) {
        this.textMargin = margin;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    /** Lets go of the decoded icons. */
    public void dispose() {
        icons = new Bitmap[items.length];
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell;
        ImageView image;
        TextView label;
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 2) {
            cell = (LinearLayout) convertView;
            image = (ImageView) cell.getChildAt(0);
            label = (TextView) cell.getChildAt(1);
        } else {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            image = new ImageView(context);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setSingleLine(true);
            label.setEllipsize(TextUtils.TruncateAt.END);
            label.setIncludeFontPadding(false);
            cell.addView(image);
            cell.addView(label);
        }
        cell.setLayoutParams(new ViewGroup.LayoutParams(dp(itemWidth), dp(itemHeight)));
        image.setLayoutParams(new LinearLayout.LayoutParams(dp(imageSize), dp(imageSize)));
        image.setScaleType(scaleType);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        labelParams.leftMargin = labelParams.rightMargin = dp(textMargin);
        label.setLayoutParams(labelParams);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        ResourceItem item = items[position];
        if (icons[position] == null) {
            icons[position] = item.getIconBitmap();
        }
        image.setImageBitmap(icons[position]);
        label.setText(item.getDisplayName());

        boolean selected = position == selectPosition;
        cell.setBackgroundColor(selected ? SELECTED_BACKGROUND : Color.TRANSPARENT);
        label.setTextColor(selected ? SELECTED_TEXT : Color.WHITE);
        return cell;
    }

    private int dp(int value) {
        return DisplayUtils.dip2px(context, value);
    }
}
