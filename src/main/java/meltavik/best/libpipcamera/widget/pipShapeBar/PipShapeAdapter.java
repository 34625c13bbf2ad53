/*
 * Supplies square thumbnail views for an array of PipResource items and draws a border on the
 * selected item. getView inflates or reuses an item view, keeps an ItemHolder in its tag, loads
 * the item's bitmap and records the view in viewCache under its position. selectPosition uses that
 * cache to move the border without a full refresh. Each inflated holder is kept in holders so that
 * recycle can free its bitmap when the adapter is discarded.
 */
package meltavik.best.libpipcamera.widget.pipShapeBar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import meltavik.best.libpipcamera.PipCameraResources;
import meltavik.best.libpipcamera.resource.PipResource;
import meltavik.best.libpipcamera.view.BorderImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PipShapeAdapter extends BaseAdapter {

    /**
     * The border view that currently shows the selection outline; selectPosition moves it, and
     * getView sets it when it builds or rebinds the selected position.
     */
    BorderImageView selectedImage;

    ItemHolder selectedHolder;

    private List<ItemHolder> holders = new ArrayList<>();
    /**
     * -1 means nothing is selected, so no view gets a border until selectPosition is called.
     */
    private int selectedPosition = -1;

    /**
     * Maps a position to the last view getView returned for it. selectPosition looks here and
     * changes nothing on screen for positions not yet drawn.
     */
    HashMap<Integer, View> viewCache = new HashMap<>();

    private int borderColor = Color.argb(185, 87, 215, 194);
    private static class ItemHolder {

        public ImageView image;
        public BorderImageView border;

        /**
         * Takes the bitmap out of the view before recycling it and skips bitmaps that are already
         * recycled. It expects the drawable to be a BitmapDrawable.
         */
        private void recycleImage(ImageView image) {
            if (image != null) {
                Drawable dw = image.getDrawable();
                image.setImageBitmap(null);
                if (dw != null) {
                    BitmapDrawable bd = (BitmapDrawable) dw;
                    bd.setCallback(null);
                    Bitmap bitmap = bd.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled())
                        bitmap.recycle();
                }
            }
        }

        public void recycle() {
            recycleImage(image);
        }

    }

    /**
     * Frees the bitmap of each view this adapter inflated and forgets the holders; viewCache is
     * left as it is.
     */
    public void recycle() {
        for (int i = 0; i < holders.size(); i++) {
            ItemHolder temp = holders.get(i);
            temp.recycle();
        }
        holders.clear();
    }

    private int itemSize;
    private PipResource[] items;
    private LayoutInflater inflater;
    private Context context;

    public PipShapeAdapter(Context context, PipResource[] loadList, int itemSize) {
        super();
        this.context = context;
        this.itemSize = itemSize;
        this.items = loadList;

        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items[position];
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ItemHolder holder = null;
        PipResource resource = items[position];
        if (convertView == null) {
            view = inflater.inflate(PipCameraResources.layout.pip_camera_adapter_pipshape_item, parent, false);

            ViewGroup itemlayout = (ViewGroup) view.findViewById(PipCameraResources.id.ly_item);
            android.view.ViewGroup.LayoutParams layoutParam = itemlayout
                    .getLayoutParams();
            // The outer cell is itemSize square, and the inner frame and image are 0.8 of it; for
            // itemSize 104, (int)(104 * 0.8f) = 83 pixels.
            layoutParam.height = itemSize;
            layoutParam.width = itemSize;
            itemlayout.setLayoutParams(layoutParam);

            FrameLayout filteritemlayout = (FrameLayout) view.findViewById(PipCameraResources.id.ly_filter_item);
            FrameLayout.LayoutParams filteritemLayoutParam = (FrameLayout.LayoutParams) filteritemlayout
                    .getLayoutParams();
            filteritemLayoutParam.height = (int)(itemSize * 0.8f);
            filteritemLayoutParam.gravity = Gravity.CENTER_VERTICAL;
            filteritemlayout.setLayoutParams(filteritemLayoutParam);

            BorderImageView img_main = (BorderImageView) view
                    .findViewById(PipCameraResources.id.img_main);
            FrameLayout.LayoutParams layoutParam2 = (FrameLayout.LayoutParams) img_main
                    .getLayoutParams();
            layoutParam2.height = (int)(itemSize * 0.8f);
            layoutParam2.width = (int)(itemSize * 0.8f);
            img_main.setLayoutParams(layoutParam2);

            ViewGroup meslayout = (ViewGroup) view.findViewById(PipCameraResources.id.ly_main);
            RelativeLayout.LayoutParams layoutParam3 = (RelativeLayout.LayoutParams) meslayout
                    .getLayoutParams();
            layoutParam3.addRule(RelativeLayout.CENTER_IN_PARENT);
            meslayout.setLayoutParams(layoutParam3);

            holder = new ItemHolder();

            holder.image = (ImageView) img_main;
            holder.border = img_main;
            // A freshly inflated view has no border, so only the selected position needs one set
            // here.
            if (selectedPosition == position) {
                selectedImage = holder.border;
                selectedHolder = holder;
                holder.border.setBorderColor(borderColor);
                holder.border.setShowBorder(true);
                holder.border.invalidate();
            }
            view.setTag(holder);
            holders.add(holder);
        } else {
            view = convertView;
            holder = (ItemHolder) view.getTag();
            // A reused view may have shown the selected item before, so its border is turned off
            // unless this position is the selected one.
            holder.border.setTag(resource);
            if (selectedPosition != position) {
                holder.border.setShowBorder(false);
            } else {
                selectedImage = holder.border;
                holder.border.setBorderColor(borderColor);
                holder.border.setShowBorder(true);
            }
            holder.border.setImageBitmap(null);
        }

        if (holder == null) {
            return null;
        }

        if (items != null) {
            // Recycles any bitmap the image view still holds, then loads a new bitmap for this
            // position from its resource on every call.
            holder.recycle();
            PipResource effect = items[position];
            holder.image.setImageBitmap(effect.loadBitmap());
        }

        viewCache.put(position, view);

        return view;
    }

    /**
     * Stores the position even when no view is cached, so getView draws the border when that
     * position is next built. If a cached view exists, the outline moves off the previously
     * selected view onto it.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        View tempView = viewCache.get(position);
        if (tempView != null) {
            ItemHolder holder = (ItemHolder) tempView.getTag();
            BorderImageView image = holder.border;
            if (image != selectedImage) {
                if (selectedImage != null) {
                    selectedImage.setShowBorder(false);
                    selectedImage.invalidate();
                }
                selectedImage = image;
                selectedHolder = holder;
            }
            if (selectedImage != null) {
                selectedImage.setBorderColor(borderColor);
                selectedImage.setShowBorder(true);
                selectedImage.invalidate();
            }
        }
    }

}
