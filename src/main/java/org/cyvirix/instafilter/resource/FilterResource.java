/*
 * Stores a filter type and an optional source bitmap and uses them in getIconBitmap. For FILTERED
 * icons it builds the filter through createFilter, which subclasses may override, and filters
 * either the source bitmap or the loaded icon asset.
 */
package org.cyvirix.instafilter.resource;

import android.graphics.Bitmap;

import org.cyvirix.instafilter.FilterFactory;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * A filter list entry. With icon type FILTERED its icon is its filter applied to the source bitmap
 * (or, without one, to its icon asset); with any other type the icon is loaded as usual.
 */
public class FilterResource extends org.cyvirix.instafilter.res.FilterResource {
    private GPUFilterType filterType;
    private Bitmap srcBitmap;

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public GPUFilterType getFilterType() {
        return filterType;
    }

    @Override
    public void setSrcBitmap(Bitmap src) {
        this.srcBitmap = src;
    }

    /** The filter this entry stands for. */
    protected GPUImageFilter createFilter() {
        return FilterFactory.createFilter(context, filterType);
    }

    /** The icon (every icon getter of the resource classes comes here); a new bitmap each call. */
    @Override
    public Bitmap getIconBitmap() {
        if (getIconType() != LocationType.FILTERED) {
            return super.getIconBitmap();
        }
        Bitmap src = srcBitmap;
        // A missing or recycled source falls back to the icon asset; this method then owns that
        // bitmap and must free it.
        boolean own = src == null || src.isRecycled();
        if (own) {
            src = super.getIconBitmap();
        }
        if (src == null) {
            return null;
        }
        Bitmap icon = FilterFactory.applyFilter(src, createFilter());
        if (own) {
            // Only the asset bitmap loaded here is recycled; a source set through setSrcBitmap
            // belongs to the caller and is left untouched.
            src.recycle();
        }
        return icon;
    }
}
