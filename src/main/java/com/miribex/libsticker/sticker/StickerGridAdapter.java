/*
 * Shows a list of sticker resources as image tiles in a grid and keeps ownership of every bitmap
 * it puts on screen. setContext must run before the grid asks for views, because it supplies the
 * inflater context and fixes the tile height. addResources fills the list, and getView binds a
 * freshly decoded bitmap to each tile. Every holder ever created is kept, so recycle can release
 * all bitmaps at once and leave the adapter empty.
 */
package com.miribex.libsticker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.util.DisplayUtils;
import org.cyvirix.lib.resource.ResourceItem;

public class StickerGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stickers in display order; addResources only appends, so repeated calls or repeated stickers
     * add more entries.
     */
    List<StickerResource> items = new ArrayList<StickerResource>();
    /**
     * Each holder created by getView, so recycle can reach bitmaps still shown in tiles.
     */
    private List<GridViewHolder> holders = new ArrayList<>();

    /**
     * Tile height in pixels: the screen width minus 3, divided by 4 with integer division, e.g.
     * (1080 - 3) / 4 = 269.
     */
    int itemHeight;

    public void setContext(Context context) {
        this.context = context;
        itemHeight = (DisplayUtils.getScreenWidth(context) - 3) / 4;
    }

    /**
     * Copies the source's stickers by index from 0 to getCount() - 1; the grid only sees them
     * after the caller refreshes it.
     */
    public void addResources(StickerSource source) {
        int count = source.getCount();
        for (int i = 0; i < count; ++i) {
            StickerResource icon = source.getSticker(i);
            items.add(icon);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each view is cleared before its bitmap is recycled, so nothing draws a recycled bitmap;
     * afterwards getCount is 0 until resources are added again.
     */
    public void recycle() {
        if (items != null) {
            items.clear();
        }
        for (int i = 0; i < holders.size(); ++i) {
            GridViewHolder holder = holders.get(i);
            holder.icon.setImageBitmap(null);
            if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
                holder.bitmap.recycle();
            }
            holder.bitmap = null;
        }
        holders.clear();
    }

    @Override
    public View getView(int position, View item, ViewGroup parent) {

        GridViewHolder holder;
        if (item == null) {
            item = LayoutInflater.from(context).inflate(com.miribex.libsticker.ResourceIds.LayoutRes.sticker_lib_icon_grid_item, parent, false);
            holder = new GridViewHolder();
            holder.icon = (ImageView) item
                    .findViewById(com.miribex.libsticker.ResourceIds.IdRes.img_icon);
            holder.container = (FrameLayout) item
                    .findViewById(com.miribex.libsticker.ResourceIds.IdRes.FrameLayout1);
            item.setTag(holder);
            holders.add(holder);
        } else {
            // A reused tile frees the bitmap of its previous position, because the new position
            // gets its own decoded bitmap below.
            holder = (GridViewHolder) item.getTag();
            holder.icon.setImageBitmap(null);
            if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
                holder.bitmap.recycle();
            }
            holder.bitmap = null;
        }

        ResourceItem icon = items.get(position);
        holder.container.getLayoutParams().height = itemHeight;
        // getImageBitmap decodes a new bitmap on each call, and the holder owns it until the tile
        // is reused or recycle runs.
        holder.bitmap = icon.getImageBitmap();
        holder.icon.setImageBitmap(holder.bitmap);
        holder.icon.invalidate();

        return item;
    }

    public final class GridViewHolder {
        public ImageView icon;
        public FrameLayout container;
        public Bitmap bitmap;
    }


}
