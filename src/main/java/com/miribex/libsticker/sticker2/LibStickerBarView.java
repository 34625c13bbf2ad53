/*
 * Builds the sticker toolbar: a horizontal list of sticker groups over a ViewPager with one page
 * of stickers per group, kept in step in both directions. Tapping a group selects it and turns the
 * pager. Turning the pager selects the matching group and scrolls the list so that group sits
 * mid-screen. Sticker taps inside a page reach onItemClick and go to the OnStickerChooseListener,
 * and a tap on the root layout asks that listener to clear stickers.
 */
package com.miribex.libsticker.sticker2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.cyvirix.lib.util.DisplayUtils;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class LibStickerBarView extends FrameLayout implements AdapterView.OnItemClickListener {

    public LibStickerBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before init, because the page-change callback reads this field rather than the
        // parameter.
        this.context = context;
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(com.miribex.libsticker.ResourceIds.LayoutRes.view_tool_sticker, this,
                true);
        // A click on the rl_root view means clear; nothing happens until a listener is set.
        rootView.findViewById(com.miribex.libsticker.ResourceIds.IdRes.rl_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClearStickers();
                }
            }
        });

        groupList = (WBHorizontalListView) findViewById(com.miribex.libsticker.ResourceIds.IdRes.sticker_group_list);
        groupAdapter = new GroupAdapter(context);
        groupList.setAdapter(groupAdapter);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Group index and page index are the same number, so one position drives both
                // views.
                groupAdapter.setSelectedPosition(position);
                pager.setCurrentItem(position);
            }
        });

        pager = (ViewPager) findViewById(com.miribex.libsticker.ResourceIds.IdRes.view_pager);
        pager.setOffscreenPageLimit(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                groupAdapter.setSelectedPosition(position);
                // With w as 100dp in pixels, the offset is position*w + (w - screenWidth)/2, which
                // centers the span [start, start+w] on the screen; at w = 300 and width 1080,
                // position 2 gives 600 - 390 = 210.
                int start = DisplayUtils.dip2px(LibStickerBarView.this.context, 100.0F) * position;
                int more = (DisplayUtils.dip2px(LibStickerBarView.this.context, 100.0F) - DisplayUtils.getScreenWidth(LibStickerBarView.this.context)) / 2;
                groupList.scrollToOffset(start + more);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(context);
        pager.setAdapter(pagerAdapter);
        // Sticker taps on every page are routed to this view's onItemClick.
        pagerAdapter.setOnItemClickListener(this);
    }

    private OnStickerChooseListener listener;

    public void setOnStickerChooseListener(OnStickerChooseListener listener) {
        this.listener = listener;
    }


    private Context context;

    private WBHorizontalListView groupList;

    private ViewPager pager;

    private GroupAdapter groupAdapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked grid's tag picks which manager supplies the sticker, and position indexes
        // into that manager's stickers.
        StickerItemFactory.StickerItemTag tag = (StickerItemFactory.StickerItemTag) parent.getTag();
        if (listener != null) {
            listener.onStickerChoose(StickerItemFactory.getManager(context, tag).getSticker(position));
        }
    }

    public interface OnStickerChooseListener {
        void onStickerChoose(ResourceHelper helper);

        void onClearStickers();
    }
}
