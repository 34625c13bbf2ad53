/*
 * Adds to FitImageResource the one abstract hook every filter resource must fill: taking the
 * source bitmap its icon is drawn from.
 */
package org.cyvirix.instafilter.a;

import android.graphics.Bitmap;

import org.cyvirix.lib.resource.FitImageResource;

/**
 * Base of the filter resources: {@link org.cyvirix.instafilter.resource.FilterResource} extends it
 * (through res.FilterResource), so every filter resource is also one of these.
 */
public abstract class AbstractFilterResource extends FitImageResource {

    public abstract void setSrcBitmap(Bitmap src);
}
