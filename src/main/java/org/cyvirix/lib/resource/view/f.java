package org.cyvirix.lib.resource.view;

import org.cyvirix.lib.resource.d;

/**
 * Short-named form of {@link OnResourceChangedListener} for {@link d} resources.
 */
public interface f {
    void a(d res, String name, int count, int position);
}
