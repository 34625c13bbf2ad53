package com.lanvaria.photoeditor.perfectcamera.lib.info;

import java.util.List;

import org.cyvirix.lib.c.GroupSource;

/**
 * A group of layers and stickers, with its size and row count. No field has an initializer, so the
 * lists and strings are null and the numbers zero until filled in. Check for null before iterating
 * layers or items.
 */
public class GroupInfo {
    /// <summary>
    /// 来源
    /// </summary>
    private GroupSource source;

    /// <summary>
    /// 名称
    /// </summary>
    private String title;

    /// <summary>
    /// 宽度
    /// </summary>
    private int width;

    /// <summary>
    /// 高度
    /// </summary>
    private int height;

    /// <summary>
    /// 排列行数
    /// </summary>
    private int rows;

    /// <summary>
    /// 描述
    /// </summary>
    private String description;

    /// <summary>
    /// 图层
    /// </summary>
    private List<LayerInfo> layers;

    /// <summary>
    /// 元素
    /// </summary>
    private List<StickerInfo> items;

    /// <summary>
    /// 来源
    /// </summary>
    public GroupSource getSource() {
        return source;
    }

    /// <summary>
    /// 名称
    /// </summary>
    public String getTitle() {
        return title;
    }

    /// <summary>
    /// 宽度
    /// </summary>
    public int getWidth() {
        return width;
    }

    /// <summary>
    /// 高度
    /// </summary>
    public int getHeight() {
        return height;
    }

    /// <summary>
    /// 排列行数
    /// </summary>
    public int getRows() {
        return rows;
    }

    /// <summary>
    /// 描述
    /// </summary>
    public String getDescription() {
        return description;
    }

    /// <summary>
    /// 图层
    /// </summary>
    public List<LayerInfo> getLayers() {
        return layers;
    }

    /// <summary>
    /// 元素
    /// </summary>
    public List<StickerInfo> getItems() {
        return items;
    }
}
