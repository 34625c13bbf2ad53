/*
 * Drives WBHorizontalListView through layout, programmatic scrolling and synthetic taps, checking
 * that the click listener gets the item under the finger at the current scroll. Each item is
 * forced to 100 px wide in a 300 by 50 list, so three items fit on screen and item = (scroll + tap
 * x) / 100.
 */
package org.cyvirix.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.robolectric.RuntimeEnvironment;

import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WBHorizontalListViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tapReportsThePositionUnderTheFingerAfterScrolling() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add("item" + i);
        }
        WBHorizontalListView list = new WBHorizontalListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // The fixed 100 px width keeps the position arithmetic exact; ten items give 1000
                // px of content.
                v.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                return v;
            }
        });
        final List<Integer> clicked = new ArrayList<>();
        list.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        layout(list);
        assertEquals("only the visible items are laid out", 3, list.getChildCount());

        // With no scroll yet, x 150 falls on item 1.
        tap(list, 150);
        list.scrollToX(120);
        layout(list);
        tap(list, 150); // content x 270
        // Scrolling far past the end is expected to stop at 700 (1000 of content minus the 300 px
        // view), so x 299 lands on item 9.
        list.scrollToX(5000);
        layout(list);
        tap(list, 299); // the end: content x 999
        // The expected 0 for a tap at x 10 means this call leaves the first item at the left edge.
        list.scrollToOffset(-40);
        layout(list);
        tap(list, 10);
        assertEquals(List.of(1, 2, 9, 0), clicked);
    }

    /**
     * Exact 300 x 50 specs followed by layout; the test calls this after each scroll so the new
     * position is laid out before the tap.
     */
    private static void layout(WBHorizontalListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 50);
    }

    private static void tap(View view, float x) {
        TestDevice.stroke(view, x, x, 25);
    }
}
