/*
 * Builds the picker from an inflated layout: a click in the group strip moves the ViewPager to the
 * same position, and each page's grid reports taps back to this view's onItemClick. Marked
 * stickers are kept as (page tag, index) pairs in chosen, and each tap toggles one pair, then
 * refreshes that grid's marks and the count label. curStickerCount is 0 until setCurStickerCount
 * is called, so the limit only counts the photo's existing stickers after that call. dispose frees
 * the icons and thumbnails and clears the marks.
 */
package com.lanvaria.photoeditor.perfectcamera.widget.sticker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.libsticker.ResourceIds;
import com.miribex.libsticker.sticker.StickerData;
import com.miribex.libsticker.sticker2.StickerAdapter;
import com.miribex.libsticker.sticker2.StickerGridAdapter;
import com.miribex.libsticker.sticker2.StickerItemFactory;
import com.miribex.libsticker.sticker2.StickerPagerAdapter;

import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen sticker picker: a strip of sticker groups over one page of stickers per group.
 * Taps mark or unmark stickers, at most so many that the photo holds no more than 8 in all;
 * OK hands the marked stickers to the listener, close leaves without a choice.
 */
public class StickerNewBarView extends FrameLayout implements AdapterView.OnItemClickListener {

    public interface OnStickerNewChooseListener {
        void onStickerChosen(List<ResourceHelper> list);

        void onClose();
    }

    /**
     * Limit on the photo's existing stickers plus the ones marked here, taken together.
     */
    private static final int MAX_STICKERS = 8;

    /**
     * Kept in tap order, which is the order OK hands to the listener.
     */
    private final List<StickerData> chosen = new ArrayList<>();
    private int curStickerCount;
    private OnStickerNewChooseListener listener;
    private final StickerAdapter groupAdapter;
    private final ViewPager pager;
    private final TextView label;

    public StickerNewBarView(Context context) {
        super(context);
        // Inflated with this view as the attached parent, so the findViewById calls below find the
        // layout's children.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.view_tool_sticker_new, this, true);
        label = (TextView) findViewById(ResourceIds.IdRes.sticker_top_label);
        findViewById(ResourceIds.IdRes.vChooseStickerBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        findViewById(ResourceIds.IdRes.layout_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStickerChosen(getChosenStickers());
                }
            }
        });

        pager = (ViewPager) findViewById(ResourceIds.IdRes.pager);
        StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(context);
        pager.setAdapter(pagerAdapter);
        // Grid taps on any page come back to onItemClick below.
        pagerAdapter.setOnItemClickListener(this);

        WBHorizontalListView groupList = (WBHorizontalListView) findViewById(ResourceIds.IdRes.group_horizontalListView);
        groupAdapter = new StickerAdapter(context);
        groupList.setAdapter(groupAdapter);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The group's position is used directly as the page index.
                pager.setCurrentItem(position);
            }
        });
        // Shows the starting count before any call to setCurStickerCount.
        updateLabel();
    }

    public void setOnStickerNewChooseListener(OnStickerNewChooseListener listener) {
        this.listener = listener;
    }

    /** How many stickers the photo holds already. */
    public void setCurStickerCount(int count) {
        // Updating the label right away keeps the shown total in step with the limit check in
        // onItemClick.
        curStickerCount = count;
        updateLabel();
    }

    private void updateLabel() {
        // The text is formatted with the total and the limit; with 5 stickers on the photo and 2
        // marked, the arguments are 7 and 8.
        label.setText(getResources().getString(ResourceIds.StringRes.sticker_top_label_text,
                curStickerCount + chosen.size(), MAX_STICKERS));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each page's grid carries its page tag as the view tag, which tells pages apart.
        StickerItemFactory.StickerItemTag tag = (StickerItemFactory.StickerItemTag) parent.getTag();
        StickerData hit = null;
        // A pair matches when the tag is the same and the grid position is the same.
        for (StickerData data : chosen) {
            if (data.itemTag == tag && data.index == position) {
                hit = data;
            }
        }
        // Unmarking is always allowed, even when the limit has been reached.
        if (hit != null) {
            chosen.remove(hit);
        } else if (curStickerCount + chosen.size() >= MAX_STICKERS) {
            Toast.makeText(getContext(), ResourceIds.StringRes.max_selected_sticker_cnt, Toast.LENGTH_SHORT).show();
            return;
        } else {
            StickerData data = new StickerData();
            data.itemTag = tag;
            data.index = position;
            chosen.add(data);
        }
        ((StickerGridAdapter) parent.getAdapter()).updateStickersByType(chosen, tag);
        // The label now counts the added or removed pair.
        updateLabel();
    }

    /** The marked stickers, in the order they were marked. */
    private List<ResourceHelper> getChosenStickers() {
        List<ResourceHelper> list = new ArrayList<>();
        for (StickerData data : chosen) {
            // getManager builds a fresh StickerSource for the tag on each call, and data.index
            // picks from that page's list.
            list.add(StickerItemFactory.getManager(getContext(), data.itemTag).getSticker(data.index));
        }
        return list;
    }

    /** Frees the group icons and sticker thumbnails. */
    public void dispose() {
        // Releases the group strip's icons.
        groupAdapter.recycleHolders();
        // Only pages currently attached to the pager are reached and released.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof GridView && ((GridView) page).getAdapter() instanceof StickerGridAdapter) {
                ((StickerGridAdapter) ((GridView) page).getAdapter()).releaseHolders();
            }
        }
        // Clears the marks without refreshing the label.
        chosen.clear();
    }
}
