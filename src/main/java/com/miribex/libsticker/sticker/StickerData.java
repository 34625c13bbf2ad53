/*
 * Public mutable holder of an index, a StickerItemTag and a name.
 */
package com.miribex.libsticker.sticker;

import com.miribex.libsticker.sticker2.StickerItemFactory;

public class StickerData {
	public int index;
	public StickerItemFactory.StickerItemTag itemTag;
	public String name;
}
