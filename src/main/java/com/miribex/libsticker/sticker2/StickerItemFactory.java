/*
 * Builds sticker sources from page tags; every method creates a new StickerSource on each call,
 * and nothing is cached, so each call lists the assets again. create and getManager do the same
 * thing as createDataSource with no sub-category.
 */
package com.miribex.libsticker.sticker2;

import android.content.Context;

/**
 * Maps a sticker page tag to its stickers. Local tags follow the group order of
 * StickerGroupManager (emoji, heart, gesture, symbol, face, animal, popular, tag) and read
 * assets/sticker/&lt;tag in lower case&gt;/1.png, 2.png ...; ONLINE lists stickers of an online group,
 * which has no server here, so it is empty.
 */
public class StickerItemFactory {

    public enum StickerItemTag {
        /**
         * Declaration order matters, because STICKERALL walks values() and so joins the pages in
         * the order STICKER1 to STICKER8.
         */
        STICKER1, STICKER2, STICKER3, STICKER4, STICKER5, STICKER6, STICKER7, STICKER8, ONLINE, STICKERALL
    }

    public static StickerSource createDataSource(Context context, StickerItemTag tag) {
        return new StickerSource(context, tag, null);
    }

    public static StickerSource createDataSource(Context context, StickerItemTag tag, String subCategory) {
        // The StickerSource constructor shown here does not read subCategory.
        return new StickerSource(context, tag, subCategory);
    }

    public static StickerSource create(Context context, StickerItemTag tag) {
        return createDataSource(context, tag);
    }

    public static StickerSource getManager(Context context, StickerItemTag tag) {
        return createDataSource(context, tag);
    }
}
