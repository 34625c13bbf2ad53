package com.lanvaria.photoeditor.perfectcamera.lib.info;

import java.util.ArrayList;
import java.util.List;

/**
 * One layer of a group. The strings start empty and the bounds and list start allocated, so
 * getters give non-null values before anything is loaded.
 */
public class LayerInfo {
    /// <summary>
    /// 编号，默认值-1
    /// </summary>
    private int code = -1;

    /// <summary>
    /// 顺序
    /// </summary>
    private int order = 0;

    /// <summary>
    /// 名称
    /// </summary>
    private String name = "";

    /// <summary>
    /// 区域
    /// </summary>
    private Bounds bounds = new Bounds();

    /// <summary>
    /// 缩略图文件相对路径
    /// </summary>
    private String thumbPath = "";

    /// <summary>
    /// 图标文件相对路径
    /// </summary>
    private String iconPath = "";

    /// <summary>
    /// 标识
    /// </summary>
    private String tag = "";

    /// <summary>
    /// 标签
    /// </summary>
    private String label = "";

    /**
     * Each point is stored as a Bounds. getPoints returns this list itself, not a copy.
     */
    private List<Bounds> points = new ArrayList<Bounds>();

    /// <summary>
    /// 是否锁定，默认值为false
    /// </summary>
    private boolean locked = false;

    /// <summary>
    /// 是否可用，默认值为false
    /// </summary>
    private boolean visible = false;

    /// <summary>
    /// 图层编号，默认值-1
    /// </summary>
    private int layerId = -1;

    /// <summary>
    /// 是否被选中
    /// </summary>
    private boolean selected = false;

    /// <summary>
    /// 顺序
    /// </summary>
    public int getOrder() {
        return order;
    }

    /// <summary>
    /// 名称
    /// </summary>
    public String getName() {
        return name;
    }

    /// <summary>
    /// 区域
    /// </summary>
    public Bounds getBounds() {
        // Returns the stored Bounds itself, so changing it moves the layer. Use copy() to get a
        // separate value.
        return bounds;
    }

    /// <summary>
    /// 缩略图文件相对路径
    /// </summary>
    public String getThumbPath() {
        return thumbPath;
    }

    /// <summary>
    /// 图标文件相对路径
    /// </summary>
    public String getIconPath() {
        return iconPath;
    }

    /// <summary>
    /// 元素
    /// </summary>
    public List<Bounds> getPoints() {
        return points;
    }

    /// <summary>
    /// 是否锁定，默认值为false
    /// </summary>
    public boolean isLocked() {
        return locked;
    }

    /// <summary>
    /// 是否可用，默认值为false
    /// </summary>
    public boolean isVisible() {
        return visible;
    }

    /// <summary>
    /// 图层编号
    /// </summary>
    public int getLayerId() {
        return layerId;
    }
}
