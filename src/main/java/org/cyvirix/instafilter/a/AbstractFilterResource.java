package org.cyvirix.instafilter.a;

import android.graphics.Bitmap;

import org.cyvirix.lib.resource.FitImageResource;

/**
 * The filter resource's base, {@link org.cyvirix.instafilter.resource.FilterResource} extends it
 * (through res.FilterResource), so every filter resource is also one of these.
 */
public abstract class AbstractFilterResource extends FitImageResource {

    public abstract void setSrcBitmap(Bitmap src);
}
