/*
 * A Sticker subclass built from a resource id, adding nothing.
 */
package com.miribex.libsticker.sticker;

import org.cyvirix.lib.sticker.core.Sticker;

/**
 * 贴图组件实体类
 */
public class StickerItem extends Sticker {


	public StickerItem(int resid){
        super(resid);
	}
}
