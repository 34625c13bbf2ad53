/*
 * Adapts an array of filter resources into square list items sized from one item size, each
 * showing an icon with an optional border and a name label over it. The selected position is
 * marked by the border and a tinted label, set while binding and changed in place by
 * setSelectedPosition through the last row recorded for each position. Icons load asynchronously
 * and are applied only while the row still shows the resource that asked for them. recycleHolders
 * recycles the bitmaps of every holder created so far and forgets them.
 */
package meltavik.best.libpipcamera.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meltavik.best.libpipcamera.PipCameraResources;
import meltavik.best.libpipcamera.view.BorderImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cyvirix.instafilter.resource.FilterResource;
import org.cyvirix.lib.resource.ImageLoadCallback;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.util.DisplayUtils;

public class PipFilterAdapter extends BaseAdapter {

    private Context context;
    /**
     * Every holder created by getView, until recycleHolders clears the list.
     */
    private List<PipFilterItemHolder> holders = new ArrayList<>();
    BorderImageView selectedImage;
    TextView selectedLabel;
    PipFilterItemHolder selectedHolder;
    /**
     * -1 means no position is selected.
     */
    private int selectedPosition = -1;
    /**
     * Last row returned per position; a reused row can be recorded under several positions, hence
     * the tag checks before styling.
     */
    HashMap<Integer, View> viewCache = new HashMap<>();
    private LayoutInflater inflater;
    private FilterResource[] filters;
    /**
     * Side of each item in pixels; every inner size below is a fraction of it.
     */
    private int itemSize;

    /**
     * Partly transparent label tint for the selected item, alpha 185 of 255.
     */
    private int selectedColor = Color.argb(185, 87, 215, 194);
    private boolean enabled = false;

    public PipFilterAdapter(Context context, FilterResource[] filters, int itemSize) {
        this.context = context;
        this.itemSize = itemSize;
        this.filters = filters;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void recycleHolders() {
        for (int i = 0; i < holders.size(); i++) {
            PipFilterItemHolder holder = holders.get(i);
            holder.recycle();
        }
        holders.clear();
    }

    @Override
    public int getCount() {
        // With a null array the count is 0, so the list asks for no rows.
        return filters != null ? filters.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return filters != null ? filters[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * New rows are sized once at inflation; reused rows keep those sizes and are only restyled and
     * rebound.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // The context is set on the resource before its icon is requested.
        final ResourceHelper r = filters[position];
        r.setContext(context);
        PipFilterItemHolder holder = null;
        if (row == null) {
            row = inflater.inflate(PipCameraResources.layout.pip_camera_adapter_filter_item, parent, false);
            ViewGroup stickerLayout = (ViewGroup) row.findViewById(PipCameraResources.id.ly_item);
            android.view.ViewGroup.LayoutParams stickerLayoutParams = stickerLayout.getLayoutParams();
            stickerLayoutParams.width = itemSize;
            stickerLayoutParams.height = itemSize;
            stickerLayout.setLayoutParams(stickerLayoutParams);

            FrameLayout filterStickerLayout = (FrameLayout) row.findViewById(PipCameraResources.id.ly_filter_item);
            FrameLayout.LayoutParams filterStickerLayoutParams = (FrameLayout.LayoutParams) filterStickerLayout.getLayoutParams();
            // With itemSize 100 the filter frame and image are 80 px, and the label starts 60 px
            // down, 20 px high and 80 px wide, so it covers the bottom quarter of the image.
            filterStickerLayoutParams.height = (int) (itemSize * 0.8f);
            filterStickerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            filterStickerLayout.setLayoutParams(filterStickerLayoutParams);

            BorderImageView imageView = (BorderImageView) row.findViewById(PipCameraResources.id.img_main);

            FrameLayout.LayoutParams filterStickerImageLayoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            filterStickerImageLayoutParams.height = (int) (itemSize * 0.8f);
            filterStickerImageLayoutParams.width = (int) (itemSize * 0.8f);
            imageView.setLayoutParams(filterStickerImageLayoutParams);

            TextView title = (TextView) row.findViewById(PipCameraResources.id.txt_name);

            FrameLayout.LayoutParams filterStickerTextLayoutParams = (FrameLayout.LayoutParams) title.getLayoutParams();
            filterStickerTextLayoutParams.topMargin = (int) (itemSize * 0.6f);
            filterStickerTextLayoutParams.height = (int) (itemSize * 0.2f);
            filterStickerTextLayoutParams.width = (int) (itemSize * 0.8f);
            // The text size is the label height in dip divided by 1.3, so the text fits inside
            // that strip with some room.
            float textSize = DisplayUtils.pxToDip(context, itemSize * 0.2f) / 1.3f;
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            title.setLayoutParams(filterStickerTextLayoutParams);

            ImageView likeLayout = (ImageView) row.findViewById(PipCameraResources.id.img_like);

            FrameLayout.LayoutParams likeLayoutParams = (FrameLayout.LayoutParams) likeLayout.getLayoutParams();
            likeLayout.setLayoutParams(likeLayoutParams);


            ViewGroup mainLayout = (ViewGroup) row.findViewById(PipCameraResources.id.ly_main);
            android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
            // Centers the main frame within the square item.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mainLayout.setLayoutParams(layoutParams);


            holder = new PipFilterItemHolder();
            // icon and image are the same view: icon is used for recycling and async results,
            // image for the tag and the border.
            holder.icon = imageView;
            holder.label = title;
            holder.image = imageView;
            // The tag names the bound resource for the icon callback and for setSelectedPosition.
            holder.image.setTag(r);
            if (selectedPosition == position) {
                selectedImage = holder.image;
                selectedLabel = holder.label;
                selectedHolder = holder;
                holder.label.setBackgroundColor(selectedColor);
                // invalidate makes the border show at once on a new selected row.
                holder.image.setShowBorder(true);
                holder.image.invalidate();
            }
            row.setTag(holder);
            holders.add(holder);
        } else {
            holder = (PipFilterItemHolder) row.getTag();
            holder.image.setTag(r);
            if (selectedPosition != position) {
                // Reused rows get the unselected tint and no border unless they show the selected
                // position.
                holder.label.setBackgroundColor(context.getResources().getColor(PipCameraResources.color.camera_light_color_alpha));
                holder.image.setShowBorder(false);
            } else {
                selectedImage = holder.image;
                selectedLabel = holder.label;
                holder.label.setBackgroundColor(selectedColor);
                holder.image.setShowBorder(true);
            }
            // Emptying the image hides the previous item's icon until the new one arrives.
            holder.image.setImageBitmap(null);

        }


        if (holder == null) {
            return null;
        } else {
            if (filters != null) {
                // On reused rows the image was just emptied, so nothing is left to recycle there.
                holder.recycle();

                final ResourceHelper res = filters[position];
                res.setContext(context);
                PipFilterItemHolder holderRef = holder;
                // The icon arrives asynchronously and is set only when non-null and the row still
                // shows this item; until then the image stays empty on reused rows.
                res.loadIconBitmapAsync(new ImageLoadCallback() {

                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        if (bitmap != null && holderRef.image.getTag() == res) {
                            holderRef.icon.setImageBitmap(bitmap);
                        }
                    }
                });
                holder.label.setText(res.getShowText());
            }

            // The row is recorded under this position for setSelectedPosition.
            viewCache.put(Integer.valueOf(position), row);
        }
        return row;
    }

    private static class PipFilterItemHolder {

        public ImageView icon;
        public TextView label;
        public BorderImageView image;

        /**
         * Empties the view first so it never draws a recycled bitmap, then detaches the drawable's
         * callback so it no longer refers to the view, and recycles its bitmap.
         */
        private void recycleImage(ImageView v) {
            if (v != null) {
                Drawable d = v.getDrawable();
                v.setImageBitmap(null);
                if (d != null) {
                    BitmapDrawable bd = (BitmapDrawable) d;
                    bd.setCallback(null);
                    Bitmap bmp = bd.getBitmap();
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            }
        }

        public void recycle() {
            recycleImage(icon);
        }
    }

    /**
     * The position is stored before the lookup so a row bound later is drawn selected. With a
     * cached row, the old selection loses its border and tint and this row gains them if it still
     * shows this position. invalidate forces the border to redraw.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        View row = viewCache.get(position);
        if (row == null) {
            return;
        }

        PipFilterItemHolder holder = (PipFilterItemHolder) row.getTag();

        BorderImageView targetIcon = holder.image;
        TextView targetText = holder.label;
        if (targetIcon != selectedImage) {
            if (selectedImage != null && selectedLabel != null) {
                // The old selection returns to the unselected tint from the color resources and
                // loses its border.
                selectedLabel.setBackgroundColor(context.getResources().getColor(PipCameraResources.color.camera_light_color_alpha));
                selectedImage.setShowBorder(false);
                selectedImage.invalidate();
            }
            selectedImage = targetIcon;
            selectedLabel = targetText;
            selectedHolder = holder;
        }
        if (selectedImage != null && selectedLabel != null && targetIcon.getTag() == filters[position]) {
            selectedLabel.setBackgroundColor(selectedColor);
            selectedImage.setShowBorder(true);
            selectedImage.invalidate();
        }
    }

}
