/*
 * Serves three fixed GridView pages to a ViewPager, one per label category index passed to
 * TextResourceInit.getLabels. The grids are built once and reused: instantiateItem adds the same
 * GridView each time its page comes back. Adapters are attached by onShow and removed by onHide,
 * so the owner should call onShow before the pages are shown again after onHide. A tap copies the
 * chosen label with the grid's context and passes the copy to ListLabelView.notifyLabelSelected,
 * so the template in the grid is never handed out.
 */
package org.cyvirix.lib.label.edit;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import org.cyvirix.lib.text.draw.TextDrawer;
import org.cyvirix.lib.text.util.TextResourceInit;

import java.util.ArrayList;
import java.util.List;

/**
 * The three label pages of ListLabelView: new year, love, label. Each page is a grid of ready
 * labels (from TextResourceInit) shown in their own colours; a tapped label goes to the owner as
 * a new TextDrawer. The grids are filled while the list is shown and emptied while it is hidden.
 */
public class LabelPagerAdapter extends PagerAdapter {
    /**
     * Page count and category indices 0..2.
     */
    private static final int PAGES = 3;
    private final ListLabelView owner;
    /**
     * Created in the constructor and kept for the adapter's lifetime.
     */
    private final GridView[] grids = new GridView[PAGES];

    public LabelPagerAdapter(ListLabelView owner) {
        this.owner = owner;
        for (int i = 0; i < PAGES; i++) {
            GridView grid = new GridView(owner.getContext());
            grid.setNumColumns(2);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextDrawer label = (TextDrawer) parent.getAdapter().getItem(position);
                    // Sends a copy so edits to the new label leave the grid's template alone.
                    LabelPagerAdapter.this.owner.notifyLabelSelected(label.copy(parent.getContext()));
                }
            });
            grids[i] = grid;
        }
        // Pages start filled.
        onShow();
    }

    public void onShow() {
        for (int i = 0; i < PAGES; i++) {
            // Grids that already hold an adapter keep it, so repeated onShow calls do not reload
            // labels.
            if (grids[i].getAdapter() == null) {
                grids[i].setAdapter(new LabelAdapter(TextResourceInit.getLabels(i)));
            }
        }
    }

    /**
     * Dropping the adapters releases the grids' references to the label lists.
     */
    public void onHide() {
        for (GridView grid : grids) {
            grid.setAdapter(null);
        }
    }

    @Override
    public int getCount() {
        return PAGES;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is added and returned, which matches isViewFromObject's identity
        // test.
        container.addView(grids[position]);
        return grids[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the grid is kept for reuse.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private static class LabelAdapter extends BaseAdapter {
        private final List<TextDrawer> labels;

        LabelAdapter(List<TextDrawer> labels) {
            // A private copy, so later changes to the source list leave the grid's count
            // unchanged.
            this.labels = new ArrayList<>(labels);
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused only when they are TextViews; otherwise a new one is made.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            TextDrawer label = labels.get(position);
            view.setText(label.getText());
            view.setTextColor(label.getTextColor());
            view.setTypeface(label.getTypeface());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            view.setGravity(Gravity.CENTER);
            // At least 64 dp tall: density 2 gives 128 px.
            view.setMinHeight((int) (parent.getResources().getDisplayMetrics().density * 64));
            // Each cell shows the label's own background, text colour and typeface.
            view.setBackgroundDrawable(new ColorDrawable(label.getBackgroundColor()));
            return view;
        }
    }
}
