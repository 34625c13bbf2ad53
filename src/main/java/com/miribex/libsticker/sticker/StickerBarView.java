/*
 * A sticker bar that keeps a strip of groups and a ViewPager of sticker pages in step, and reports
 * picks and close taps to a listener. The constructor inflates view_tool_sticker2 into this
 * FrameLayout. Tapping a group moves the pager, swiping the pager selects and centres the group,
 * and a sticker tap reaches onItemClick, which builds the chosen resource. Without a listener,
 * close and sticker taps do nothing.
 */
package com.miribex.libsticker.sticker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.libsticker.ResourceIds;
import com.miribex.libsticker.sticker2.GroupAdapter;
import com.miribex.libsticker.sticker2.StickerItemFactory;
import com.miribex.libsticker.sticker2.StickerPagerAdapter;

import org.cyvirix.lib.screen.DisplayUtils;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class StickerBarView  extends FrameLayout implements AdapterView.OnItemClickListener {
    private ViewPager pager;
    private WBHorizontalListView groupList;
    private GroupAdapter groupAdapter;
    private Context context;

    private OnStickerChooseListener listener;

    public interface OnStickerChooseListener{
        void onStickerBarClosed();
        void onStickerChosen(ResourceHelper helper);
    }

    public void setOnStickerChooseListener(OnStickerChooseListener listener){
        this.listener=listener;
    }

    public StickerBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public void initView(Context context){
        LayoutInflater layoutInflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflator.inflate(ResourceIds.LayoutRes.view_tool_sticker2, this, true);

        findViewById(ResourceIds.IdRes.layout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onStickerBarClosed();
                }
            }
        });

        groupList = (WBHorizontalListView) findViewById(ResourceIds.IdRes.group_horizontalListView);
        groupAdapter = new GroupAdapter(context);
        groupList.setAdapter(groupAdapter);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                groupAdapter.setSelectedPosition(i);
                // pager is assigned only after this listener is set, so group taps work only once
                // initView has returned.
                pager.setCurrentItem(i);
            }
        });

        pager = (ViewPager) this.findViewById(ResourceIds.IdRes.pager);
        // ViewPager raises limits below 1 to 1, so one page on each side is still kept alive.
        pager.setOffscreenPageLimit(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                groupAdapter.setSelectedPosition(position);

                // scroll the group list so that the selected group sits in the middle of the screen
                int rightMargin = (DisplayUtils.dip2px(StickerBarView.this.context, 90f) - DisplayUtils.getScreenWidth(StickerBarView.this.context)) / 2;
                int currentScrollX = position * DisplayUtils.dip2px(StickerBarView.this.context, 90f) + rightMargin;
                groupList.scrollToX(currentScrollX);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        StickerPagerAdapter stickerPagerAdapter = new StickerPagerAdapter(context);
        pager.setAdapter(stickerPagerAdapter);
        stickerPagerAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int i, long l) {
        // Every pager page's AdapterView must carry a StickerItemTag as its tag, or this cast
        // throws; i is the position within that page, and the factory turns tag and position into
        // the chosen resource.
        StickerItemFactory.StickerItemTag stickerItemTag=(StickerItemFactory.StickerItemTag) adapter.getTag();
        if (listener!=null){
            ResourceHelper res = StickerItemFactory.create(context, stickerItemTag).getItem(i);
            listener.onStickerChosen(res);
        }
    }
}
