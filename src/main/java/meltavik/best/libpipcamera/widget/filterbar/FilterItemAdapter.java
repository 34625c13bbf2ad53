/*
 * Binds filter resources into list rows that show an icon, a name and a like marker, keeping one
 * holder per inflated row and restyling the name label to mark the selected position. Icon
 * previews are read from JPEG files in a FilterIcon folder of the external cache; when a file is
 * missing the resource's base icon is shown and, if saving is enabled, a preview is loaded
 * asynchronously, laid over the icon and written to that file. getView records each returned row
 * by position so selectPosition can restyle rows without a full refresh, and recycleIcons clears
 * the images of every holder created so far.
 */
package meltavik.best.libpipcamera.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import meltavik.best.libpipcamera.PipCameraResources;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cyvirix.instafilter.resource.FilterResource;
import org.cyvirix.lib.bitmap.BitmapLoader;
import org.cyvirix.lib.bitmap.output.save.BitmapSaver;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.resource.ImageLoadCallback;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.ResourceItem;

/**
 * 过滤条目适配器
 */
public class FilterItemAdapter extends ArrayAdapter<ResourceHelper> {

    /**
     * Image view and holder of the row currently styled as selected; selectPosition compares
     * against them to find and reset the old selection.
     */
    ImageView selectedIcon;
    FilterItemHolder selectedHolder;
    /**
     * Selected adapter position; -1 means none is selected.
     */
    public int selectedPosition = -1;
    private int highlightColor = Color.rgb(0, 235, 232);
    /**
     * Last row returned for each position. Rows are reused, so one row can be stored under several
     * positions, and only its latest bind shows what it displays.
     */
    HashMap<Integer, View> viewCache = new HashMap<>();
    private int iconWidth = 52;
    private int iconHeight = 52;
    private int itemHeight = 60;
    private int padding = 0;
    /**
     * Every holder created by getView, kept so recycleIcons can reach rows the list no longer
     * hands back; nothing here removes entries.
     */
    private List<FilterItemHolder> holders = new ArrayList<>();
    private int textColor = Color.BLACK;
    private int backgroundColor = Color.GRAY;
    private int selectedTextColor = Color.WHITE;
    private int selectedBackgroundColor = Color.GRAY;
    private boolean showNames = false;
    private int labelPadding = 0;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private ImageView.ScaleType selectedScaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean showLike = false;
    private boolean showFilterIcon = false;
    private boolean loading = false;
    private int lastPosition = -1;
    private boolean enableCache = false;
    private float maxDimension = 500f;
    float ratio = 5f;
    private boolean recycleOnScroll = false;
    private int maxCount = 6;
    int offset = 0;
    private boolean useLocalCache = false;
    private Bitmap placeholderBitmap = null;
    /**
     * When true, a missing cached preview is loaded and written to the icon cache folder.
     */
    private boolean saveToCache = false;

    public void setSaveToCache(boolean saveToCache) {
        this.saveToCache = saveToCache;
    }

    private LayoutInflater inflater;
    private Context context;
    private String packageName;

    public void setSelectedBackgroundColor(int c) {
        selectedBackgroundColor = c;
    }

    public void setItemBackgroundColor(int c) {
        backgroundColor = c;
    }


    public FilterItemAdapter(Context context, ResourceHelper[] resset) {
        super(context, PipCameraResources.layout.recyclerview_filteritem, resset);
        this.context = context;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        packageName = context.getApplicationInfo().packageName;


    }

    /**
     * Binds the item at position into a new or reused row. Any exception is printed and the row as
     * it stands is returned, which is null if it had not been inflated yet.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        FilterItemAdapter.FilterItemHolder holder = null;

        try {
            final ResourceHelper item = getItem(position);
            final Bitmap icon = item.getIconBitmap();
            // The string form of the filter type names the cache file, so resources with the same
            // type share one file.
            final String formerPath = ((FilterResource) item).getFilterType().toString();
            boolean like = false;
            // Only ResourceItem instances carry a like flag; any other resource is shown as not
            // liked.
            if (item instanceof ResourceItem) {
                like = ((ResourceItem) item).isLike();
            }
            if (row == null) {
                row = inflater.inflate(PipCameraResources.layout.recyclerview_filteritem, parent, false);
                ImageView targetIcon = (ImageView) row.findViewById(PipCameraResources.id.item_icon);
                ImageView filterIcon = (ImageView) row.findViewById(PipCameraResources.id.item_icon_filter);
                ImageView likeIcon = (ImageView) row.findViewById(PipCameraResources.id.imageLike);
                TextView title = (TextView) row.findViewById(PipCameraResources.id.textView1);
                title.setTextColor(textColor);
                // A background color of 0 leaves the layout's own label background on new rows.
                if (backgroundColor != 0)
                    title.setBackgroundColor(backgroundColor);
                holder = new FilterItemHolder();
                holder.icon = targetIcon;
                holder.filterIcon = filterIcon;
                holder.likeIcon = likeIcon;
                holder.title = title;
                // The item is kept as the icon's tag so the async callback and selectPosition can
                // check that the row still shows this item.
                holder.icon.setTag(item);
                if (selectedPosition == position) {
                    selectedIcon = holder.icon;
                    selectedHolder = holder;
                    selectedHolder.title.setTextColor(selectedTextColor);
                    selectedHolder.title.setBackgroundColor(selectedBackgroundColor);
                }
                row.setTag(holder);
                holders.add(holder);
            } else {
                holder = (FilterItemHolder) row.getTag();
                holder.icon.setTag(item);
                // Reused rows get the normal or the selected colors set either way, since they may
                // still carry the styling of another position.
                if (selectedPosition != position) {
                    holder.title.setTextColor(textColor);
                    holder.title.setBackgroundColor(backgroundColor);
                } else {
                    selectedIcon = holder.icon;
                    selectedHolder = holder;
                    selectedHolder.title.setTextColor(selectedTextColor);
                    selectedHolder.title.setBackgroundColor(selectedBackgroundColor);
                }
            }
            // Recycles the bitmaps the row's image views still hold and empties the views before new
            // ones are set, so those bitmaps are never drawn afterwards.
            holder.recycle();
            //是否显示喜欢图标
            if (like)
                holder.likeIcon.setVisibility(View.VISIBLE);
            else
                holder.likeIcon.setVisibility(View.INVISIBLE);
            holder.title.setText(item.getShowText());
            // Previews live in externalCacheDir/FilterIcon/<filter type>.jpg; the folder is
            // created on first use.
            String bitmapfile = context.getExternalCacheDir() + File.separator + "FilterIcon";
            ((FilterResource) item).setSrcBitmap(icon);
            File fileFolder = new File(bitmapfile);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            // A preview saved earlier under the filter type name is shown in place of the base
            // icon.
            Bitmap b = BitmapLoader.loadFromFile(context,
                    bitmapfile + "/" + formerPath + ".jpg");
            if (b != null) {
                holder.icon.setImageBitmap(b);
            } else {
                holder.icon.setImageBitmap(icon);
                // Without saveToCache only the base icon is shown, and nothing is loaded or
                // written.
                if (saveToCache) {
                    final FilterItemHolder targetHolder = holder;
                    item.loadIconBitmapAsync(new ImageLoadCallback() {

                        @Override
                        public void onImageLoaded(Bitmap bitmap) {
                            if (bitmap != null) {
                                // The loaded preview is shown over the base icon while the row
                                // still shows this filter, and saved, so later binds read it from
                                // the file instead.
                                if (targetHolder.icon.getTag() == item) {
                                    targetHolder.filterIcon.setImageBitmap(bitmap);
                                    targetHolder.filterIcon.setVisibility(View.VISIBLE);
                                }
                                // The preview is saved even after the row has moved on, so the
                                // file is ready the next time this filter is bound.
                                BitmapSaver.saveToFile(context, bitmap,
                                        bitmapfile,
                                        formerPath + ".jpg",
                                        Bitmap.CompressFormat.JPEG, new SaveDoneListener() {

                                            @Override
                                            public void onSaveDone(String imgPath, Uri uri) {

                                                Log.i("FilterIconCache", "success filepath is " + imgPath + ", uri:" + uri.getPath());
                                            }

                                            @Override
                                            public void onSaveFail(Exception e) {
                                                Log.i("FilterIconCache", "fail:" + e.getMessage());
                                            }
                                        });
                            }
                        }
                    });
                }
            }

            // Recorded only on success; after a failure the position keeps whatever row it had
            // before.
            viewCache.put(Integer.valueOf(position), row);
            return row;
        } catch (Exception e) {
            e.printStackTrace();
            return row;
        }

    }

    /**
     * Stores the position first so a later getView styles the row, and returns when no row is
     * cached for it. Otherwise the previously selected row gets the normal colors back and this
     * row gets the selected colors if it still shows this position.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        View row = viewCache.get(position);
        if (row == null) {
            return;
        }

        FilterItemHolder holder = (FilterItemHolder) row.getTag();

        ImageView targetIcon = holder.icon;
        if (targetIcon != selectedIcon) {

            if (selectedIcon != null && selectedHolder != null) {
                selectedHolder.title.setTextColor(textColor);
                selectedHolder.title.setBackgroundColor(backgroundColor);
            }
            selectedIcon = targetIcon;
            selectedHolder = holder;
        }
        // Example: if the row stored for position 3 has since been rebound to position 9, its tag
        // is item 9, so it is not styled now and getView styles position 3 when it is bound again.
        if (selectedIcon != null && selectedHolder != null && targetIcon.getTag() == getItem(position)) {
            selectedHolder.title.setTextColor(selectedTextColor);
            selectedHolder.title.setBackgroundColor(selectedBackgroundColor);
        }
    }

    /**
     * Empties both image views of every holder created so far and recycles each holder's own
     * bitmap field when set; bitmaps held by the views are only detached here, not recycled.
     */
    public void recycleIcons() {
        for (int j = 0; j < holders.size(); j++) {
            FilterItemHolder holder = holders.get(j);
            holder.icon.setImageBitmap(null);
            holder.filterIcon.setImageBitmap(null);
            if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
                holder.bitmap.recycle();
            }
            holder.bitmap = null;
        }
    }

    /**
     * Views of one row plus a bitmap slot; the holder is stored as the row's tag and found again
     * through it.
     */
    private class FilterItemHolder {
        public ImageView icon;
        public TextView title;
        public ImageView likeIcon;
        public ImageView filterIcon;
        public Bitmap bitmap;

        /**
         * Recycles the bitmaps behind the base icon and the preview overlay; the like icon and
         * title are left as they are.
         */
        public void recycle() {
            recycleImage(icon);
            recycleImage(filterIcon);
        }

        /**
         * Only BitmapDrawable contents are recycled, after the view is emptied; other drawables
         * are left alone.
         */
        private void recycleImage(ImageView v) {
            if (v != null) {
                Drawable d = v.getDrawable();
                if (d != null && d instanceof BitmapDrawable) {
                    Bitmap bmp = ((BitmapDrawable) d).getBitmap();
                    v.setImageBitmap(null);
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            }
        }
    }

}
