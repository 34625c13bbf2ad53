/*
 * A list adapter that shows one thumbnail per entry of a PuzzleResList and inflates a row only
 * when no reusable view is given. Every holder it creates is kept in holders so that clearHolders
 * can later free all their bitmaps. setDataSource swaps the list, clears those holders and then
 * asks the list to redraw. When a row view is reused, its previous bitmap is recycled before the
 * new thumbnail is set, so thumbnails handed to this adapter are owned by it.
 */
package com.lanvaria.photoeditor.perfectcamera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.background.PuzzleResList;

import java.util.ArrayList;
import java.util.List;

public class EffectListAdapter extends BaseAdapter {

    private static class EffectViewHolder {
        public ImageView imageView;

    }

    private Context context;

    public EffectListAdapter(Context context) {
        this.context = context;
        this.holders = new ArrayList<EffectViewHolder>();
    }

    /**
     * Holders of every row view created since the last clearHolders call; getView adds to it and
     * clearHolders empties it.
     */
    private List<EffectViewHolder> holders;

    PuzzleResList dataSource;

    @Override
    public int getCount() {
        // A null data source yields zero rows.
        return dataSource != null ? dataSource.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers go by position, which getItemId returns as the id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (dataSource != null) {
            EffectViewHolder holder = null;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
                view = (LinearLayout) inflater.inflate(R.layout.effect_adapter_item, null);
                holder = new EffectViewHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.movie_image);
                view.setTag(holder);
                this.holders.add(holder);

            } else {
                holder = (EffectViewHolder) view.getTag();
                // The reused view's old thumbnail is recycled before the new one replaces it, so
                // that bitmap must not be drawn anywhere else afterwards.
                this.recycleImage(holder.imageView);
            }
            if (dataSource != null) {
                Bitmap bitmap = dataSource.getRes(position).getThumbnail();
                holder.imageView.setImageBitmap(bitmap);
            }
        }
        return view;
    }

    public void clearHolders() {
        if (holders != null) {
            for (EffectViewHolder holder : holders) {
                recycleImage(holder.imageView);
            }
            holders.clear();
        }
    }

    private void recycleImage(ImageView img) {
        if (img != null) {
            Drawable drawable = img.getDrawable();
            // The image is cleared before recycling so the view is not left pointing at a recycled
            // bitmap.
            img.setImageBitmap(null);
            if (drawable != null) {
                // The cast assumes the view holds a BitmapDrawable, as setImageBitmap in getView
                // gives it.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                bitmapDrawable.setCallback(null);
                Bitmap map = bitmapDrawable.getBitmap();
                if (map != null && !map.isRecycled()) {
                    map.recycle();
                }
            }
        }
    }

    public void setDataSource(PuzzleResList dataSource) {
        this.dataSource = dataSource;
        // Bitmaps from the previous list are recycled and the holder list is emptied before the
        // redraw is requested.
        clearHolders();
        this.notifyDataSetChanged();
    }
}
