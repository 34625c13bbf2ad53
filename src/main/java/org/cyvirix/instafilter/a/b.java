package org.cyvirix.instafilter.a;

import android.graphics.Bitmap;

import org.cyvirix.lib.resource.c;

/**
 * Short name of the filter resource, {@link org.cyvirix.instafilter.resource.FilterResource},
 * which extends it (through res.FilterResource), so every filter resource is also one of these.
 */
public abstract class b extends c {

    public abstract void setSrcBitmap(Bitmap src);

    /** setSrcBitmap */
    public void a(Bitmap src) {
        setSrcBitmap(src);
    }
}
