/*
 * Lists every file in one asset folder as a StickerResource, with its icon and image both pointing
 * at the same asset path. The list is built once in the constructor and then read by index.
 */
package com.miribex.libsticker.sticker;

import android.content.Context;

import org.cyvirix.lib.resource.ResourceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The StickerResource items of one asset sticker group: the files in assets/&lt;folder&gt;/ in name
 * order (for example sticker/sticker1).
 */
public class StickerSource {
    private final List<StickerResource> stickers = new ArrayList<>();

    public StickerSource(Context context, String assetFolder) {
        String[] files = null;
        try {
            files = context.getAssets().list(assetFolder);
        } catch (IOException e) {
            // A folder that cannot be listed is logged, and the source stays empty.
            e.printStackTrace();
        }
        if (files == null) {
            return;
        }
        // Sorted as strings, so "10.png" comes before "2.png".
        java.util.Arrays.sort(files);
        for (String file : files) {
            // For example, folder "sticker/sticker1" and file "1.png" give
            // "sticker/sticker1/1.png".
            String path = assetFolder + "/" + file;
            StickerResource res = new StickerResource();
            res.setContext(context);
            res.setName(file);
            res.setIconFileName(path);
            res.setIconType(ResourceHelper.ResourceType.ASSERT);
            res.setImageFileName(path);
            res.setImageType(ResourceHelper.ResourceType.ASSERT);
            stickers.add(res);
        }
    }

    public int getCount() {
        return stickers.size();
    }

    public StickerResource getSticker(int index) {
        // index must lie in 0..getCount()-1; the list throws for any other value.
        return stickers.get(index);
    }
}
