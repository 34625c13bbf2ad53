/*
 * The filter strip without reordering. It keeps the base order hook, takes its cells from
 * PipFilterAdapter sized by filterBarHeight, and sends selection and release straight to that
 * adapter.
 */
package meltavik.best.libpipcamera.widget.filterbar;

import android.content.Context;
import android.util.AttributeSet;

import org.cyvirix.instafilter.resource.FilterResource;

/**
 * The preview's filter strip: every filter of FilterResourceProvider in its own order.
 */
public class PreviewSelectorFilter extends FilterSelectorBase<PipFilterAdapter> {

    public PreviewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PipFilterAdapter createAdapter(FilterResource[] items) {
        // Called from initView, so filterBarHeight must be set before then.
        return new PipFilterAdapter(getContext(), items, filterBarHeight);
    }

    @Override
    protected void select(int position) {
        adapter.setSelectedPosition(position);
    }

    @Override
    protected void recycle() {
        adapter.recycleHolders();
    }
}
