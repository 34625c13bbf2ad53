package org.cyvirix.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Short-named form of {@link ResourceHelper} with a main image of its own; each short member
 * stands for the named one given beside it.
 */
public class d extends ResourceHelper {

    /** Same constants as {@link ResourceHelper.LocationType}. */
    public enum a {
        ASSERT, CACHE, FILTERED, ONLINE, RES
    }

    /** context */
    protected Context g;
    /** image file name */
    protected String e_4;
    /** image location type */
    protected a f;

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        this.g = context;
    }

    /** setContext */
    public void b(Context context) {
        setContext(context);
    }

    /** setName */
    public void a_(String name) {
        setName(name);
    }

    /** getName */
    public String b_() {
        return getName();
    }

    /** setIconFileName */
    public void l(String iconFileName) {
        setIconFileName(iconFileName);
    }

    /** getIconFileName */
    public String B() {
        return getIconFileName();
    }

    /** setIconType */
    public void c(a type) {
        setIconType(toLocation(type));
    }

    /** getIconType */
    public a D() {
        LocationType type = getIconType();
        return type == null ? null : a.valueOf(type.name());
    }

    /** setImageFileName */
    public void j(String imageFileName) {
        this.e_4 = imageFileName;
    }

    /** getImageFileName */
    public String q() {
        return e_4;
    }

    /** setImageType */
    public void b(a type) {
        this.f = type;
    }

    /** getImageType */
    public a r() {
        return f;
    }

    /** setShowText */
    public void b(boolean showText) {
        setShowText(showText);
    }

    /** setText */
    public void k(String text) {
        setText(text);
    }

    /** getResources */
    public Resources A() {
        return getResources();
    }

    @Override
    public Bitmap getIconBitmap() {
        return c();
    }

    /** getIconBitmap; subclasses override this one. */
    public Bitmap c() {
        return super.getIconBitmap();
    }

    /** getImageBitmap */
    public Bitmap d_() {
        return loadBitmap(e_4, toLocation(f));
    }

    public static LocationType toLocation(a type) {
        return type == null ? null : LocationType.valueOf(type.name());
    }
}
