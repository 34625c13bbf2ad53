/*
 * Shows the shape resources of a ShapeManager in a horizontal list and tracks which one is
 * selected. reloadData copies the manager's resources into a PipShapeAdapter. setFilterBarHeight
 * and setPos must be called first, because the adapter takes that height as its item size and
 * preselects that position. A tap highlights the item and reports it through the resource-changed
 * listener. release detaches the adapter and recycles its bitmaps.
 */
package meltavik.best.libpipcamera.widget.pipShapeBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import meltavik.best.libpipcamera.PipCameraResources;
import meltavik.best.libpipcamera.resource.manager.ShapeManager;
import meltavik.best.libpipcamera.resource.PipResource;

import org.cyvirix.lib.resource.ImageResource;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class PIPShapeViewSelectorFilter extends PIPShapeViewScrollSelectorBase {
    protected PipShapeAdapter filterAdapter;
    private Context context;
    ShapeManager resourceManager;

    public void reloadData() {
        bindDataAdapter(resourceManager);
    }

    public PIPShapeViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resourceManager = ShapeManager.getInstance(context);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(PipCameraResources.layout.sel_filter, this, true);
        horizontalListView = (WBHorizontalListView) findViewById(PipCameraResources.id.horizontalListView2);

        setDataAdapter(resourceManager);
    }

    /**
     * Casts each resource to PipResource by index. The adapter is built only on the first call, so
     * later calls keep its first item array and only reattach it, reapply the selection and set
     * the click handler.
     */
    public void bindDataAdapter(org.cyvirix.lib.resource.b.ResourceList adapter) {
        int cnt = adapter.getCount();
        PipResource[] loadList = new PipResource[cnt];
        for (int i = 0; i < cnt; i++) {
            loadList[i] = (PipResource) adapter.getRes(i);
        }
        if (filterAdapter == null) {
            filterAdapter = new PipShapeAdapter(getContext(), loadList, filterBarHeight);
        }

        horizontalListView.setAdapter(filterAdapter);
        filterAdapter.selectPosition(pos);
        horizontalListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (filterAdapter != null) {
            filterAdapter.selectPosition(position);
            ImageResource item = (ImageResource) filterAdapter.getItem(position);
            // The width and height arguments carry the adapter's item count and the tapped
            // position, and the old name is always an empty string.
            resourceChangedListener.onResourceChanged(item, "", filterAdapter.getCount(), position);
        }
    }

    /**
     * Drops the manager, clears the adapter from the list, then recycles the bitmaps of every item
     * view the adapter inflated and drops the adapter.
     */
    public void release() {
        if (resourceManager != null) {
            resourceManager = null;
        }
        if (horizontalListView != null) {
            horizontalListView.setAdapter(null);
            horizontalListView = null;
        }
        if (filterAdapter != null) {
            filterAdapter.recycle();
        }
        filterAdapter = null;
    }

    public PipShapeAdapter getFilterAdapter() {
        return filterAdapter;
    }

    private int pos;

    public void setPos(int pos) {
        this.pos = pos;
    }

    private int filterBarHeight;

    public void setFilterBarHeight(int filterBarHeight) {
        this.filterBarHeight = filterBarHeight;
    }
}
