/*
 * A filter resource whose createFilter uses a CPU lens preset, so the inherited icon code draws
 * with that preset instead of the GPU type.
 */
package org.cyvirix.instafilter.resource;

import org.cyvirix.instafilter.FilterFactory;
import org.cyvirix.lib.filter.cpu.CPUFilterType;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/** A lens list entry: a filter resource whose filter is a CPU preset. */
public class CpuFilterResource extends FilterResource {
    private CPUFilterType cpuFilterType;

    public void setFilterType(CPUFilterType filterType) {
        this.cpuFilterType = filterType;
    }

    @Override
    protected GPUImageFilter createFilter() {
        // If cpuFilterType was never set, this returns the pass-through filter.
        return FilterFactory.createFilter(context, cpuFilterType);
    }
}
