/*
 * Mutable integer rectangle given by its top-left corner and size; getRight and getBottom add size
 * to position, e.g. x 10 with width 5 gives right 15, and clone and copy both return a new Bounds
 * with the same four values.
 */
package com.lanvaria.photoeditor.perfectcamera.lib.info;

public class Bounds {
    /**
     * 矩形的 x 坐标，默认值 0。
     */
    public int x = 0;
    /**
     * 矩形的 y 坐标，默认值 0。
     */
    public int y = 0;
    /**
     * 矩形的宽度。
     */
    public int width = 0;
    /**
     * 矩形的高度。
     */
    public int height = 0;

    public Bounds() {
    }

    public Bounds(int x, int y, int width, int height) {
        super();

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public Bounds copy() {
        return new Bounds(x, y, width, height);
    }

}
