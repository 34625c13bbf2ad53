/*
 * Chains filters: each filter's output becomes the next one's input. Intermediate bitmaps are
 * recycled as soon as they have been consumed, and the caller's source bitmap never is.
 */
package org.cyvirix.lib.filter.gpu.father;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies its filters one after another. The list is read at each render, so filters added after
 * the group was set on a view take part in the next render.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    /**
     * The caller's own list is kept, not copied, so changes made through getFilters or the
     * original list show up too.
     */
    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters != null ? filters : new ArrayList<GPUImageFilter>();
    }

    public void addFilter(GPUImageFilter filter) {
        if (filter != null) filters.add(filter);
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    @Override
    protected Bitmap render(Bitmap src) {
        Bitmap current = src;
        // Iterating a snapshot lets addFilter run during a render without a
        // ConcurrentModificationException.
        for (GPUImageFilter f : new ArrayList<GPUImageFilter>(filters)) {
            Bitmap next = f.filter(current);
            // Never recycles src, which belongs to the caller.
            if (current != src) current.recycle();
            current = next;
        }
        // An empty group still returns a new bitmap, as the base contract requires.
        return current != src ? current : copy(src);
    }
}
