/*
 * Lists sticker groups from the shared StickerGroupManager as cells with an icon, a name and a new
 * badge. Icons come from each group's loadBitmapWithPlaceholder, which also receives the badge
 * view. Holders are recorded so setSelectedPosition can recycle their bitmaps before asking for a
 * rebind. Badge visibility depends on the newImageViewCount preference that StickerGroupManager
 * writes when it builds its list, so badges mark groups that were absent from the config stored
 * before.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.util.PreferencesUtil;

public class StickerAdapter extends BaseAdapter {
    private StickerGroupManager provider;
    private Context context;
    /**
     * Holders created by getView whose bitmaps recycleHolders frees and then forgets.
     */
    private List<StickerViewHolder> holders;
    private int selectedPosition = 0;

    public StickerAdapter(Context context) {
        this.provider = StickerGroupManager.getInstance(context);
        this.holders = new ArrayList<StickerViewHolder>();
        this.context = context;
    }

    public void recycleHolders() {
        for (StickerViewHolder holder : holders) {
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
        StickerViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    com.miribex.libsticker.ResourceIds.LayoutRes.view_sticker_group_item_new, parent, false);
            holder = new StickerViewHolder();
            holder.image = (ImageView) convertView.findViewById(com.miribex.libsticker.ResourceIds.IdRes.sticker_item_image);
            holder.label = (TextView) convertView.findViewById(com.miribex.libsticker.ResourceIds.IdRes.sticker_item_text);
            holder.newBadge = (ImageView) convertView.findViewById(com.miribex.libsticker.ResourceIds.IdRes.img_sticker_new);
            holder.container = convertView.findViewById(com.miribex.libsticker.ResourceIds.IdRes.sticker_item_layout);
            convertView.setTag(holder);

            holders.add(holder);
        } else {
            holder = (StickerViewHolder) convertView.getTag();
            // Frees the bitmap of the position this row showed before; the new position's bitmap
            // is loaded below.
            holder.recycle();
        }
        if (provider != null) {
            // Name and icon both come from the group at this position, so the row always shows one
            // group's data.
            holder.image.setImageBitmap(provider.getGroup(position).loadBitmapWithPlaceholder(holder.image, holder.newBadge));
            holder.label.setText(provider.getGroup(position).getName());
        }

        // Read on every bind. The value is the decimal string StickerGroupManager saves; a missing
        // key leaves the count at 0, so no badge shows.
        String newImageViewCountStr = PreferencesUtil.get(context, "config", "newImageViewCount");
        int newImageViewCount = 0;
        if (newImageViewCountStr != null) {
            newImageViewCount = Integer.parseInt(newImageViewCountStr);
        }
        // Positions 0 to 3 never show the badge, and the next newImageViewCount positions do,
        // matching StickerGroupManager's inserts at index 4; with a count of 2, positions 4 and 5
        // show it and position 6 onward hide it.
        if (position > 3) {
            if (position <= newImageViewCount + 3) {
                holder.newBadge.setVisibility(View.VISIBLE);
            } else {
                holder.newBadge.setVisibility(View.GONE);
            }
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Every recorded holder is recycled first, so the rebind from notifyDataSetChanged loads new
     * bitmaps.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        recycleHolders();
        notifyDataSetChanged();
    }

    private static class StickerViewHolder {
        public ImageView image;
        public TextView label;
        public View container;
        public ImageView newBadge;

        /**
         * The drawable is taken before the view lets it go and must be a BitmapDrawable for the
         * cast to work; its callback is cleared and its bitmap recycled unless already recycled.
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
