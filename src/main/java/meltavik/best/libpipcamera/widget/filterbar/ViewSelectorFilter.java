/*
 * Builds the camera's filter strip with liked filters in front. order reads the stored comma list,
 * moves each named filter to the front and counts them; createAdapter then passes the raw list and
 * that count to FilterAdapter. After initView, selectFilter and setLikeSelected let the camera
 * drive the strip.
 */
package meltavik.best.libpipcamera.widget.filterbar;

import android.content.Context;
import android.util.AttributeSet;

import meltavik.best.libpipcamera.adapter.FilterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.instafilter.resource.FilterResource;
import org.cyvirix.lib.util.PreferencesUtil;

/**
 * The camera's filter strip. Liked filters ("setting"/"filter_like", a comma list) come first,
 * followed by a divider and the full list.
 */
public class ViewSelectorFilter extends FilterSelectorBase<FilterAdapter> {

    /**
     * The number of names in the like list, duplicates included, as counted by the last order
     * call.
     */
    private int likedCount;
    /** The stored like list as read once in order() for the strip being built. */
    private String likes;

    public ViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Names in the stored like list, in the order they were liked. */
    public static List<String> likedNames(Context context) {
        return splitLikes(PreferencesUtil.get(context.getApplicationContext(), "setting", "filter_like"));
    }

    private static List<String> splitLikes(String text) {
        List<String> names = new ArrayList<>();
        if (text != null) {
            // Empty pieces are dropped, so "a,,b," gives [a, b]; null text gives an empty list.
            for (String name : text.split(",")) {
                if (name.length() > 0) names.add(name);
            }
        }
        return names;
    }

    @Override
    protected void order(FilterResourceProvider provider) {
        // The list is read once per build and kept, so the adapter sees the same list that ordered
        // the provider.
        likes = PreferencesUtil.get(getContext().getApplicationContext(), "setting", "filter_like");
        List<String> liked = splitLikes(likes);
        // moveToFront inserts at 0, so the last liked goes first to keep the like order
        for (int i = liked.size() - 1; i >= 0; i--) {
            provider.moveToFront(liked.get(i));
        }
        likedCount = liked.size();
    }

    @Override
    protected FilterAdapter createAdapter(FilterResource[] items) {
        return new FilterAdapter(getContext(), items, filterBarHeight, likes, likedCount);
    }

    @Override
    protected void select(int position) {
        adapter.selectPosition(position);
    }

    @Override
    protected void recycle() {
        adapter.recycle();
    }

    public int getCount() {
        return items != null ? items.length : 0;
    }

    /** Selects a cell as a tap does and scrolls it into view (the camera's swipe and start). */
    public void selectFilter(int position) {
        // Asks the list to show from two cells before the chosen one: position 5 gives cell 3, and
        // positions 0 to 2 give cell 0.
        listView.setSelection(Math.max(0, position - 2));
        // Goes through onItemClick with no view, so a selection made by the camera is reported to
        // the listener like a tap.
        onItemClick(listView, null, position, 0);
    }

    /** Flips the liked mark on cell index. */
    public void setLikeSelected(int index) {
        if (adapter != null) {
            adapter.toggleLike(index);
        }
    }
}
