/*
 * Builds a horizontal filter strip after the caller has set the source bitmap, bar height and
 * starting position and then calls initView. initView lets the order hook rearrange a fresh
 * FilterResourceProvider, copies its resources into items with the source bitmap attached, builds
 * the adapter and marks pos as selected. Taps go through onItemClick, which selects the cell and
 * reports the resource. dispose releases the adapter's cells.
 */
package meltavik.best.libpipcamera.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import meltavik.best.libpipcamera.PipCameraResources;

import org.cyvirix.instafilter.resource.FilterResource;
import org.cyvirix.lib.resource.view.OnResourceChangedListener;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

/**
 * A filter strip: the filters of FilterResourceProvider, drawn from the source bitmap, in a
 * horizontal list; a tap selects the cell and is reported. Subclasses pick the order and adapter.
 */
public abstract class FilterSelectorBase<A extends BaseAdapter> extends FrameLayout
        implements AdapterView.OnItemClickListener {

    protected WBHorizontalListView listView;
    protected A adapter;
    protected FilterResource[] items;
    private Bitmap srcBitmap;
    protected int filterBarHeight;
    /**
     * The position marked as selected when initView runs; setting it later does not change a strip
     * that is already built.
     */
    private int pos;
    private OnResourceChangedListener listener;

    public FilterSelectorBase(Context context, AttributeSet attrs) {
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
        // Runs before getCount and getRes, so the reordered provider decides both the length of
        // items and which filter sits at each index.
        order(provider);
        items = new FilterResource[provider.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (FilterResource) provider.getRes(i);
            // Every item gets the same source bitmap, and icons are drawn from it, so setSrcBitmap
            // must be called before initView to take effect.
            items[i].setSrcBitmap(srcBitmap);
        }
        adapter = createAdapter(items);
        // The selection is marked on the new adapter before it is attached, so the first drawing
        // already shows it.
        select(pos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /** Reorders the provider before the strip is built; the provider's own order by default. */
    protected void order(FilterResourceProvider provider) {
    }

    protected abstract A createAdapter(FilterResource[] items);

    /** Marks cell position selected in the adapter. */
    protected abstract void select(int position);

    /** Lets go of the adapter's cells. */
    protected abstract void recycle();

    public void setWBOnResourceChangedListener(OnResourceChangedListener l) {
        listener = l;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        select(position);
        if (listener != null) {
            // The listener gets the resource, an empty name, the item count and the tapped index.
            // Position indexes items directly, so cells must map one to one onto items.
            listener.onResourceChanged(items[position], "", items.length, position);
        }
    }

    public void dispose() {
        if (adapter != null) {
            // recycle works on the adapter, so it is skipped when initView never ran.
            recycle();
        }
        adapter = null;
        listView.setAdapter(null);
    }
}
