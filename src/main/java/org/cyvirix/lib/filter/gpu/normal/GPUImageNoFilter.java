package org.cyvirix.lib.filter.gpu.normal;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/** Pass-through filter: shows the image unchanged (any mix gives the original). */
public class GPUImageNoFilter extends GPUImageFilter {
}
