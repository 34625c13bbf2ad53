package com.lanvaria.photoeditor.perfectcamera.lib.info;

import java.util.ArrayList;
import java.util.List;

/**
 * One sticker entry. Its strings start empty rather than null, and its scale starts at 1.0.
 */
public class StickerInfo {
    /// <summary>
    /// 类型，默认值为 0
    /// </summary>
    private int type = 0;

    /// <summary>
    /// 顺序
    /// </summary>
    private int order = 0;

    /// <summary>
    /// 名称
    /// </summary>
    private String title = "";

    private double scale = 1.0;

    /// <summary>
    /// 图标文件相对路径
    /// </summary>
    private String iconPath = "";

    /// <summary>
    /// 文件名称或编号
    /// </summary>
    private String name = "";

    /// <summary>
    /// 分组编号，默认值 -1
    /// </summary>
    private int groupId = -1;

    /**
     * Starts as an empty list. getItems returns this list itself, so callers' edits change the
     * sticker.
     */
    private List<Bounds> items = new ArrayList<Bounds>();

    /// <summary>
    /// 顺序
    /// </summary>
    public int getOrder() {
        return order;
    }

    /// <summary>
    /// 名称
    /// </summary>
    public String getTitle() {
        return title;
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
    public List<Bounds> getItems() {
        return items;
    }
}
