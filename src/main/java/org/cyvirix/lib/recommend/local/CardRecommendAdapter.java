/*
 * Holds a private list of card bitmaps and recycles them all on request.
 */
package org.cyvirix.lib.recommend.local;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the card images of the local "recommended apps" cards; the share screen frees them when it
 * closes.
 */
public class CardRecommendAdapter {
    /**
     * Owned here: recycleAllBitmap frees them.
     */
    private final List<Bitmap> cardBitmaps = new ArrayList<>();

    public CardRecommendAdapter(List<Bitmap> cards) {
        // Copies the references, so later changes to the caller's list are not seen.
        cardBitmaps.addAll(cards);
    }

    /** Recycles every card bitmap and forgets them. */
    public void recycleAllBitmap() {
        // Nulls and already-recycled bitmaps are skipped.
        for (Bitmap bm : cardBitmaps) {
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
        }
        // Emptying the list makes a second call do nothing.
        cardBitmaps.clear();
    }
}
