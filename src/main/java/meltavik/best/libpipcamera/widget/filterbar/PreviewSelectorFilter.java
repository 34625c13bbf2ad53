package meltavik.best.libpipcamera.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import meltavik.best.libpipcamera.PipCameraResources;

import org.cyvirix.instafilter.resource.FilterResource;
import org.cyvirix.lib.resource.view.OnResourceChangedListener;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

/**
 * The preview's filter strip: every filter of FilterResourceProvider in its own order.
 */
public class PreviewSelectorFilter extends FrameLayout implements AdapterView.OnItemClickListener {

    private WBHorizontalListView listView;
    private PipFilterAdapter adapter;
    private FilterResource[] items;
    private Bitmap srcBitmap;
    private int filterBarHeight;
    private int pos;
    private OnResourceChangedListener listener;

    public PreviewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(PipCameraResources.layout.sel_filter, this, true);
        listView = (WBHorizontalListView) findViewById(PipCameraResources.id.horizontalListView2);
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
        items = new FilterResource[provider.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (FilterResource) provider.getRes(i);
            items[i].setSrcBitmap(srcBitmap);
        }
        adapter = new PipFilterAdapter(getContext(), items, filterBarHeight);
        adapter.setSelectedPosition(pos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setWBOnResourceChangedListener(OnResourceChangedListener l) {
        listener = l;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);
        if (listener != null) {
            listener.onResourceChanged(items[position], "", items.length, position);
        }
    }

    public void dispose() {
        if (adapter != null) {
            adapter.recycleHolders();
        }
        adapter = null;
        listView.setAdapter(null);
    }
}
