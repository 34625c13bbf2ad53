package meltavik.best.libpipcamera.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import meltavik.best.libpipcamera.PipCameraResources;
import meltavik.best.libpipcamera.adapter.FilterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.instafilter.res.FilterResource;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.view.OnResourceChangedListener;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.util.PreferencesUtil;

/**
 * The camera's filter strip. Liked filters ("setting"/"filter_like", a comma list) come first,
 * followed by a divider and the full list.
 */
public class ViewSelectorFilter extends FrameLayout implements AdapterView.OnItemClickListener {

    private WBHorizontalListView listView;
    private FilterAdapter adapter;
    private ResourceHelper[] items;
    private Bitmap srcBitmap;
    private int filterBarHeight;
    private int pos;
    private OnResourceChangedListener listener;

    public ViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(PipCameraResources.layout.sel_filter, this, true);
        listView = (WBHorizontalListView) findViewById(PipCameraResources.id.horizontalListView2);
    }

    /** Names in the stored like list, in the order they were liked. */
    public static List<String> likedNames(Context context) {
        List<String> names = new ArrayList<>();
        String text = PreferencesUtil.get(context.getApplicationContext(), "setting", "filter_like");
        if (text != null) {
            for (String name : text.split(",")) {
                if (name.length() > 0) names.add(name);
            }
        }
        return names;
    }

    public void setSrcBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
    }

    public void setFilterBarHeight(int height) {
        filterBarHeight = height;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void initView() {
        FilterResourceProvider provider = new FilterResourceProvider(getContext());
        List<String> liked = likedNames(getContext());
        // moveToFront inserts at 0, so the last liked goes first to keep the like order
        for (int i = liked.size() - 1; i >= 0; i--) {
            provider.moveToFront(liked.get(i));
        }
        items = new ResourceHelper[provider.getCount()];
        FilterResource[] filters = new FilterResource[items.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = provider.getRes(i);
            ((org.cyvirix.instafilter.resource.FilterResource) items[i]).setSrcBitmap(srcBitmap);
            filters[i] = (FilterResource) items[i];
        }
        String likes = PreferencesUtil.get(getContext().getApplicationContext(), "setting", "filter_like");
        adapter = new FilterAdapter(getContext(), filters, filterBarHeight, likes, liked.size());
        adapter.selectPosition(pos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setWBOnResourceChangedListener(OnResourceChangedListener l) {
        listener = l;
    }

    public int getCount() {
        return items != null ? items.length : 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.selectPosition(position);
        if (listener != null) {
            listener.onResourceChanged(items[position], "", items.length, position);
        }
    }

    /** Selects a cell as a tap does and scrolls it into view (the camera's swipe and start). */
    public void selectFilter(int position) {
        listView.setSelection(Math.max(0, position - 2));
        onItemClick(listView, null, position, 0);
    }

    /** Flips the liked mark on cell index. */
    public void setLikeSelected(int index) {
        if (adapter != null) {
            adapter.toggleLike(index);
        }
    }

    public void dispose() {
        if (adapter != null) {
            adapter.recycle();
        }
        adapter = null;
        listView.setAdapter(null);
    }
}
