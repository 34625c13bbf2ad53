/*
 * Feeds one grid of sticker thumbnails. The cell count and each cell's bitmap come from a
 * StickerSource built by StickerItemFactory for the current type and sub-category, while a
 * separate list of StickerData decides which cells show a selection mark. Every ViewHolder bound
 * in getView is kept in a list so releaseHolders can recycle all their bitmaps at once, for
 * example when the grid's page is torn down or the data is replaced. Changing the type rebuilds
 * the data source, and updating the sticker list releases the holders before notifyDataSetChanged
 * rebinds the cells.
 */
package com.miribex.libsticker.sticker2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.libsticker.ResourceIds;
import com.miribex.libsticker.sticker.StickerData;

import java.util.ArrayList;
import java.util.List;

public class StickerGridAdapter extends BaseAdapter {

    private Context context;
    private List<ViewHolder> holders;
    private StickerSource dataSource;
    private String subCategory;

    private Handler handler = new Handler();

    private static class ViewHolder {
        public ImageView image;
        public ImageView selectImage;

        /**
         * Detaches the bitmap from the view before recycling it, so the view never draws a
         * recycled bitmap. Any drawable present is cast to BitmapDrawable.
         */
        private void recycleImage(ImageView img) {
            if (img != null) {
                Drawable d = img.getDrawable();
                img.setImageBitmap(null);
                if (d != null) {
                    BitmapDrawable db = (BitmapDrawable) d;
                    db.setCallback(null);
                    Bitmap bitmap = db.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }

        /**
         * Only the sticker image is recycled; the selection marker keeps its drawable.
         */
        public void release() {
            recycleImage(image);
        }
    }

    public StickerGridAdapter(Context c) {
        context = c;
        holders = new ArrayList<ViewHolder>();
        stickers = new ArrayList<>();

        // Field initializers run before this body, so stickerType is already STICKER1 here.
        dataSource = StickerItemFactory.createDataSource(context, stickerType);
    }

    public void setStickerType(StickerItemFactory.StickerItemTag stickerType) {
        this.stickerType = stickerType;

        dataSource = StickerItemFactory.createDataSource(context, this.stickerType);
    }

    public void setStickerTypeAndCategory(StickerItemFactory.StickerItemTag stickerType, String subCategory) {
        this.stickerType = stickerType;
        this.subCategory = subCategory;

        dataSource = StickerItemFactory.createDataSource(context, this.stickerType, subCategory);
    }

    /**
     * Holders are forgotten after release. Cells bound in getView afterwards are added back.
     */
    public void releaseHolders() {
        for (ViewHolder holder : holders) {
            holder.release();
        }

        holders.clear();
    }

    @Override
    public int getCount() {
        if (dataSource != null) {
            return dataSource.getCount();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private StickerItemFactory.StickerItemTag stickerType = StickerItemFactory.StickerItemTag.STICKER1;
    private List<StickerData> stickers;

    /**
     * The stickerType parameter shadows the field and only steers the filtering here; the field
     * and the data source stay as they were. For ONLINE, entries are kept when their name matches
     * subCategory; for any other type, they are kept when their itemTag matches the type.
     */
    public void updateStickers(List<StickerData> stickerDatas, StickerItemFactory.StickerItemTag stickerType, String subCategory) {
        releaseHolders();
        stickers.clear();
        for (StickerData data : stickerDatas) {
            if (stickerType != StickerItemFactory.StickerItemTag.ONLINE) {
                if (data.itemTag == stickerType) {
                    stickers.add(data);
                }
            } else {
                if (TextUtils.equals(data.name, subCategory)) {
                    stickers.add(data);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void updateStickersByType(List<StickerData> stickerDatas, StickerItemFactory.StickerItemTag stickerType) {
        releaseHolders();
        stickers.clear();
        for (StickerData data : stickerDatas) {
            if (data.itemTag == stickerType) {
                stickers.add(data);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A cell is marked when any kept sticker has an index equal to its position, so a StickerData
     * with index 3 marks the fourth cell. When the adapter's own type is ONLINE, the entry's name
     * must also equal subCategory.
     */
    private boolean isSelected(int position) {
        boolean isSelected = false;
        for (StickerData data : stickers) {
            if (stickerType == StickerItemFactory.StickerItemTag.ONLINE) {
                if (data.index == position) {
                    if (TextUtils.equals(data.name, subCategory)) {
                        isSelected = true;
                        break;
                    }
                }
            } else {
                if (data.index == position) {
                    isSelected = true;
                    break;
                }
            }
        }
        return isSelected;
    }

    @Override
    public View getView(int position, View aConvertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        if (aConvertView == null) {
            view = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.sticker_list_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(ResourceIds.IdRes.list_item_image);
            holder.selectImage = (ImageView) view.findViewById(ResourceIds.IdRes.list_item_select_img);
            view.setTag(holder);

            holders.add(holder);
        } else {
            view = aConvertView;
            holder = (ViewHolder) view.getTag();
            // A recycled row still holds the previous position's bitmap, which is recycled before
            // the new one is loaded. The holder is registered again if releaseHolders cleared the
            // list, and the contains check prevents duplicates.
            holder.release();
            if (!holders.contains(holder)) {
                holders.add(holder);
            }
        }

        if (dataSource != null) {
            // An online sticker may return null here and receive its bitmap later through the
            // loader callback.
            Bitmap bitmap = dataSource.getSticker(position).loadBitmap(holder.image);

            holder.image.setImageBitmap(bitmap);
        }

        if (isSelected(position)) {
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space in the cell layout.
            holder.selectImage.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
