/*
 * Image resource describing a frame built from eight pieces, four edge images and four corner
 * images, plus a padding for each side. Each setter only stores its value, and the object keeps
 * the Context it was constructed with. BorderRepository fills every one of these fields for each
 * border it creates.
 */
package com.lanvaria.photoeditor.perfectcamera.lib.model;

import android.content.Context;

public class ResourceItem extends BaseResource {

    private Context context;
    /**
     * Paths hold asset-relative names for framed borders and empty strings for icon-only ones; a
     * path whose setter is never called stays null.
     */
    private String leftPath;
    private String rightPath;
    private String topPath;
    private String bottomPath;
    private String topLeftPath;
    private String topRightPath;
    private String bottomLeftPath;
    private String bottomRightPath;
    /**
     * Paddings are per side; BorderRepository passes 8 or 18, or 0 when the paths are empty.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public ResourceItem(Context context) {
        this.context = context;
    }

    public void setLeftPath(String leftPath) {
        this.leftPath = leftPath;
    }

    public void setRightPath(String rightPath) {
        this.rightPath = rightPath;
    }

    public void setTopPath(String topPath) {
        this.topPath = topPath;
    }

    public void setTopLeftPath(String topLeftPath) {
        this.topLeftPath = topLeftPath;
    }

    public void setTopRightPath(String topRightPath) {
        this.topRightPath = topRightPath;
    }

    public void setBottomLeftPath(String bottomLeftPath) {
        this.bottomLeftPath = bottomLeftPath;
    }

    public void setBottomRightPath(String bottomRightPath) {
        this.bottomRightPath = bottomRightPath;
    }

    public void setBottomPath(String bottomPath) {
        this.bottomPath = bottomPath;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
}
