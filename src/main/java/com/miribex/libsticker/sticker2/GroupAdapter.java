/*
 * Feeds the horizontal row of sticker group icons from the shared StickerGroupManager, one cell
 * per group, and highlights the cell at selectedPosition. Each bind decodes the group's image
 * bitmap and hands it to the cell's ImageView, so the adapter records holders in order to recycle
 * those bitmaps later. setSelectedPosition frees every recorded bitmap and then asks the list to
 * rebind, which decodes the icons again and moves the highlight.
 */
package com.miribex.libsticker.sticker2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {
    private StickerGroupManager provider;
    private Context context;
    /**
     * Holders whose ImageView holds a decoded bitmap; recycleHolders empties this list after
     * freeing them.
     */
    private List<GroupViewHolder> holders;
    /**
     * Starts at 0, so the first group is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public GroupAdapter(Context context) {
        this.provider = StickerGroupManager.getInstance(context);
        this.holders = new ArrayList<GroupViewHolder>();
        this.context = context;
    }

    /**
     * The cells stay on screen with empty ImageViews until a rebind fills them again.
     */
    public void recycleHolders() {
        for (GroupViewHolder holder : holders) {
            holder.recycle();
        }
        holders.clear();
    }

    @Override
    public int getCount() {
        return provider != null ? provider.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return provider != null ? provider.getGroup(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    com.miribex.libsticker.ResourceIds.LayoutRes.view_sticker_group_item, parent, false);
            holder = new GroupViewHolder();
            holder.image = (ImageView) convertView.findViewById(com.miribex.libsticker.ResourceIds.IdRes.sticker_item_image);
            holder.container = convertView.findViewById(com.miribex.libsticker.ResourceIds.IdRes.sticker_item_layout);
            convertView.setTag(holder);

            holders.add(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
            // A reused row frees its previous icon before binding. Each bind decodes a new bitmap
            // through getImageBitmap, which this holder then owns, so it is tracked again.
            holder.recycle();
            if (!holders.contains(holder)) {
                holders.add(holder);
            }
        }
        if (provider != null) {
            // The bitmap returned by getImageBitmap goes straight into the view; recycleImage
            // later reaches it through the view's drawable.
            holder.image.setImageBitmap(provider.getGroup(position).getImageBitmap());
        }
        // Only the selected cell gets the pressed-shape background; every other cell gets color 0,
        // which is fully transparent.
        if (position == selectedPosition) {
            holder.container.setBackgroundResource(com.miribex.libsticker.ResourceIds.DrawableRes.sticker_group_icon_shape_press);
        } else {
            holder.container.setBackgroundColor(0);
        }
        return convertView;
    }

    /**
     * Recycling runs before notifyDataSetChanged, so the rebind that follows decodes fresh bitmaps
     * instead of showing recycled ones.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        recycleHolders();
        notifyDataSetChanged();
    }

    private static class GroupViewHolder {
        public ImageView image;
        public View container;

        /**
         * The drawable is read before setImageBitmap(null) drops it from the view. It has to be a
         * BitmapDrawable, which setImageBitmap produces, or the cast throws. Clearing its callback
         * detaches it from the view before the bitmap is recycled.
         */
        private void recycleImage(ImageView view) {
            if (view != null) {
                Drawable drawable = view.getDrawable();
                view.setImageBitmap(null);
                if (drawable != null) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    bitmapDrawable.setCallback(null);
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }

        public void recycle() {
            recycleImage(image);
        }
    }
}
