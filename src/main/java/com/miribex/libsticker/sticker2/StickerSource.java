/*
 * Builds the list of AssetBitmapSticker items once, in the constructor, from the page tag and then
 * serves them by index. Each item uses the same asset path for its icon, its image and its asset
 * path.
 */
package com.miribex.libsticker.sticker2;

import android.content.Context;

import org.cyvirix.lib.resource.ResourceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stickers of one page. A local tag lists assets/sticker/&lt;tag&gt;/N.png (N from 1);
 * STICKERALL joins all local pages; ONLINE stays empty (no sticker server).
 */
public class StickerSource {
    private final List<AssetBitmapSticker> stickers = new ArrayList<>();

    public StickerSource(Context context, StickerItemFactory.StickerItemTag tag, String subCategory) {
        // The pages are joined in enum order, so index 0 is the first sticker of the first local
        // folder that has files.
        if (tag == StickerItemFactory.StickerItemTag.STICKERALL) {
            for (StickerItemFactory.StickerItemTag t : StickerItemFactory.StickerItemTag.values()) {
                if (t != StickerItemFactory.StickerItemTag.ONLINE && t != StickerItemFactory.StickerItemTag.STICKERALL) {
                    addAssets(context, t);
                }
            }
        } else if (tag != null && tag != StickerItemFactory.StickerItemTag.ONLINE) {
            addAssets(context, tag);
        }
    }

    private void addAssets(Context context, StickerItemFactory.StickerItemTag tag) {
        // For example, STICKER3 reads folder "sticker/sticker3".
        String folder = "sticker/" + tag.name().toLowerCase();
        int count = 0;
        try {
            String[] files = context.getAssets().list(folder);
            // Only the number of entries is used; 3 entries give the paths 1.png, 2.png and 3.png,
            // whatever the files are named.
            count = files == null ? 0 : files.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When the folder cannot be listed, count stays 0 and no stickers are added.
        for (int i = 1; i <= count; i++) {
            String path = folder + "/" + i + ".png";
            AssetBitmapSticker sticker = new AssetBitmapSticker();
            sticker.setContext(context);
            // Names take a form such as "sticker3_2".
            sticker.setName(tag.name().toLowerCase() + "_" + i);
            sticker.setIconFileName(path);
            sticker.setIconType(ResourceHelper.LocationType.ASSERT);
            sticker.setImageFileName(path);
            sticker.setImageType(ResourceHelper.LocationType.ASSERT);
            sticker.setAssetPath(path);
            stickers.add(sticker);
        }
    }

    public int getCount() {
        return stickers.size();
    }

    public AssetBitmapSticker getSticker(int index) {
        // index must lie in 0..getCount()-1, counted across all joined pages for STICKERALL.
        return stickers.get(index);
    }

    /**
     * Same as getSticker.
     */
    public AssetBitmapSticker getItem(int index) {
        return getSticker(index);
    }
}
