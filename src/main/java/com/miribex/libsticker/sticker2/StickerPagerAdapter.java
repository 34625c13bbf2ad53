/*
 * Serves a ViewPager with one GridView per StickerItemTag value other than STICKERALL, each with
 * its own StickerGridAdapter set to that type. All grids are inflated once in the constructor and
 * reused. instantiateItem adds the stored grid back to the container, and destroyItem recycles the
 * grid's bitmaps before removing it.
 */
package com.miribex.libsticker.sticker2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.miribex.libsticker.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class StickerPagerAdapter extends PagerAdapter {
    private Context context;

    private List<GridView> gridViews;

    public StickerPagerAdapter(Context c) {
        context = c;

        gridViews = new ArrayList<GridView>();

        // Page positions follow the enum declaration order with STICKERALL skipped, so any tag
        // declared after STICKERALL sits one page earlier than its ordinal.
        for (StickerItemFactory.StickerItemTag type : StickerItemFactory.StickerItemTag.values()) {
            if (type == StickerItemFactory.StickerItemTag.STICKERALL) continue;
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.sticker_gridview, null, false);
            gridView.setTag(type);
            StickerGridAdapter stickerGridAdapter = new StickerGridAdapter(context);
            stickerGridAdapter.setStickerType(type);
            gridView.setAdapter(stickerGridAdapter);

            gridViews.add(gridView);
        }
    }

    @Override
    public void destroyItem(ViewGroup viewPager, int position, Object view) {
        GridView gridView = gridViews.get(position);
        if (gridView != null) {
            StickerGridAdapter stickerGridAdapter = (StickerGridAdapter) gridView.getAdapter();
            if (stickerGridAdapter != null) {
                stickerGridAdapter.releaseHolders();
            }
        }
        viewPager.removeView(gridView);
    }

    @Override
    public int getCount() {
        if (gridViews != null && gridViews.size() >= 0)
            return gridViews.size();
        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(gridViews.get(position));
        return gridViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison holds because instantiateItem returns the GridView itself as the
        // page key.
        return view == object;
    }

    /**
     * The same listener goes to every grid, so it must tell pages apart itself, for instance
     * through the parent view's tag, which holds the StickerItemTag.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        for (GridView gridView : gridViews) {
            gridView.setOnItemClickListener(onItemClickListener);
        }
    }
}
