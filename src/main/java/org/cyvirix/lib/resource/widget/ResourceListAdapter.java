/*
 * Adapter over a fixed array of ResourceHelper items that builds each cell in code: a vertical
 * LinearLayout with an ImageView above a TextView, so no layout resource is needed. getView reuses
 * a convert view of that shape and reapplies size, scale, text size, label and selection styling
 * on every call. It takes the icon from a per-position cache that is filled the first time a
 * position is shown. Each setter stores its value and calls notifyDataSetChanged so the hosting
 * list rebuilds its cells. Selection is just a stored position that getView compares against.
 */
package org.cyvirix.lib.resource.widget;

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

import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.screen.DisplayUtils;

/**
 * Cells of icon and label for resources, one of which is marked selected. Sizes are in dp.
 * Icons are decoded once per position and kept until {@link #dispose()}.
 */
public class ResourceListAdapter extends BaseAdapter {

    /**
     * ARGB colours; SELECTED_BACKGROUND is the same colour with partial alpha and tints the whole
     * cell.
     */
    private static final int SELECTED_COLOR = 0xFFFFB300;
    private static final int SELECTED_BACKGROUND = 0x66FFB300;

    protected final Context context;
    /**
     * items and icons are parallel: icons[i] caches the icon of items[i], and their length never
     * changes because items is final.
     */
    private final ResourceHelper[] items;
    private Bitmap[] icons;
    /**
     * Image, cell and spacing sizes are dp values that dp() converts when a cell is laid out; text
     * size is in sp.
     */
    private int imageWidth = 50;
    private int imageHeight = 50;
    private int itemWidth;
    private int itemSpacing;
    private boolean showBorder;
    private int textColor = Color.WHITE;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private int textSize = 11;
    /**
     * -1 means no cell is selected, since no position equals it.
     */
    private int selectPosition = -1;

    public ResourceListAdapter(Context context, ResourceHelper[] items) {
        this.context = context;
        // A null array becomes an empty one, so getCount returns 0 instead of throwing.
        this.items = items != null ? items : new ResourceHelper[0];
        this.icons = new Bitmap[this.items.length];
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        // Existing cells pick up the new size only when getView runs again, which
        // notifyDataSetChanged causes in the hosting list.
        notifyDataSetChanged();
    }

    /** Cell width and image size. */
    public void setItemSize(int itemWidth, int imageWidth, int imageHeight) {
        this.itemWidth = itemWidth;
        // setImageSize already notifies, so the new itemWidth needs no notify of its own.
        setImageSize(imageWidth, imageHeight);
    }

    /** Marks the selected cell with a frame round its image instead of a tinted background. */
    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        notifyDataSetChanged();
    }

    /** Room each cell takes along the list, at least its own width. */
    public void setItemSpacing(int spacing) {
        itemSpacing = spacing;
        notifyDataSetChanged();
    }

    public void setTextColor(int color) {
        textColor = color;
        notifyDataSetChanged();
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        notifyDataSetChanged();
    }

    public void setTextSize(int sp) {
        textSize = sp;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    /** Lets go of the decoded icons. */
    public void dispose() {
        // Replaces the cache instead of clearing it and does not notify; each position's icon is
        // decoded again on its next getView.
        icons = new Bitmap[items.length];
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public ResourceHelper getItem(int position) {
        // Positions outside 0 to getCount()-1 throw ArrayIndexOutOfBoundsException.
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
        // Only a two-child LinearLayout is reused, and its children are taken to be the image and
        // then the label, as built below. Any other convert view is ignored and a new cell is
        // made.
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 2) {
            cell = (LinearLayout) convertView;
            image = (ImageView) cell.getChildAt(0);
            label = (TextView) cell.getChildAt(1);
        } else {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            image = new ImageView(context);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setSingleLine(true);
            label.setEllipsize(TextUtils.TruncateAt.END);
            cell.addView(image);
            cell.addView(label);
        }
        // Sizes and styles are set on every call because a reused cell still carries the values of
        // the position and settings it showed last.
        layoutCell(cell, image, label);
        image.setScaleType(scaleType);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        ResourceHelper item = items[position];
        // The icon is decoded on the calling thread the first time a position is shown. A null
        // result is not cached, so a failed icon is tried again on every call.
        if (icons[position] == null) {
            icons[position] = item.getIconBitmap();
        }
        image.setImageBitmap(icons[position]);

        String text = item.getDisplayName();
        // The label shows only when the item asks for it and has a display name; otherwise it is
        // GONE and the image gets the room.
        if (item.isShowText() && text != null) {
            label.setText(text);
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.GONE);
        }

        // Both branches set every style, not only the changed ones, so a recycled cell that was
        // selected loses its marking.
        boolean selected = position == selectPosition;
        label.setTextColor(selected ? SELECTED_COLOR : textColor);
        if (showBorder) {
            // With a border, 2dp of padding lets the image's coloured background show around the
            // bitmap as a frame.
            int pad = selected ? dp(2) : 0;
            image.setPadding(pad, pad, pad, pad);
            image.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            cell.setBackgroundColor(Color.TRANSPARENT);
        } else {
            image.setPadding(0, 0, 0, 0);
            image.setBackgroundColor(Color.TRANSPARENT);
            cell.setBackgroundColor(selected ? SELECTED_BACKGROUND : Color.TRANSPARENT);
        }
        return cell;
    }

    /** Sizes a cell and its image (and label); called for every cell handed out. */
    protected void layoutCell(LinearLayout cell, ImageView image, TextView label) {
        // The cell is as wide as the largest of itemWidth, itemSpacing and imageWidth. With
        // itemWidth 0, spacing 64 and image 50 it is 64dp wide, leaving 7dp on each side of the
        // centred image. Its height follows the parent.
        int width = Math.max(Math.max(itemWidth, itemSpacing), imageWidth);
        cell.setLayoutParams(new ViewGroup.LayoutParams(dp(width), ViewGroup.LayoutParams.MATCH_PARENT));
        image.setLayoutParams(new LinearLayout.LayoutParams(dp(imageWidth), dp(imageHeight)));
    }

    protected int dp(int value) {
        // DisplayUtils.dip2px rounds to whole pixels, using the density of this adapter's context.
        return DisplayUtils.dip2px(context, value);
    }
}
