/*
 * Shows a label picker made of a three-page ViewPager and three tab buttons that are kept in step
 * in both directions. A button click clears all tabs, selects itself and moves the pager to its
 * page, while swiping makes onPageSelected select the matching tab. Visibility changes are passed
 * on to the adapter as onShow or onHide. The back button calls onBack, and notifyLabelSelected
 * forwards a chosen TextDrawer to the ListChangedListener.
 */
package org.cyvirix.lib.label.edit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.cyvirix.lib.label.R;
import org.cyvirix.lib.text.draw.TextDrawer;

public class ListLabelView extends FrameLayout {
    public ListLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private ViewPager viewPager;
    private LabelPagerAdapter adapter;

    private View newYearButton;
    private View loveButton;
    private View labelButton;


    /**
     * Called from the constructor; all three buttons are assigned here before any page change or
     * click can use them.
     */
    public void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.list_label_view, this, true);
        viewPager = (ViewPager) findViewById(R.id.label_view_pager);
        // The adapter gets this view, so it can reach notifyLabelSelected.
        adapter = new LabelPagerAdapter(this);
        viewPager.setAdapter(adapter);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                clearSelection();
                // Page 0 maps to the new-year tab, 1 to love and 2 to label; any other position
                // leaves every tab unselected.
                switch (position) {
                    case 0:
                        newYearButton.setSelected(true);
                        break;
                    case 1:
                        loveButton.setSelected(true);
                        break;
                    case 2:
                        labelButton.setSelected(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // find controls
        findViewById(R.id.button_back).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener)
                            listener.onBack();
                    }
                });

        newYearButton = findViewById(R.id.btn_label_new_year);
        newYearButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSelection();
                        newYearButton.setSelected(true);
                        // setCurrentItem may fire onPageSelected, which selects the same tab again
                        // for this index.
                        if (null != viewPager)
                            viewPager.setCurrentItem(0);
                    }
                });

        loveButton = findViewById(R.id.btn_label_love);
        loveButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSelection();
                        loveButton.setSelected(true);
                        if (null != viewPager)
                            viewPager.setCurrentItem(1);
                    }
                });

        labelButton = findViewById(R.id.btn_label_label);
        labelButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSelection();
                        labelButton.setSelected(true);
                        if (null != viewPager)
                            viewPager.setCurrentItem(2);
                    }
                });
        // Marks the first tab to match the pager's starting page, index 0.
        newYearButton.setSelected(true);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The adapter is null until initView has built it, and only then are visibility changes
        // passed on.
        if (null != adapter) {
            if (visibility == View.VISIBLE) {
                adapter.onShow();
            } else if (visibility == View.INVISIBLE) {
                adapter.onHide();
            }
        }
    }

    /**
     * Clears all three tabs so that exactly one is selected after each click or page change.
     */
    private void clearSelection() {
        newYearButton.setSelected(false);
        loveButton.setSelected(false);
        labelButton.setSelected(false);
    }

    /**
     * Does nothing when no listener is set, so a chosen label is dropped.
     */
    public void notifyLabelSelected(TextDrawer label) {
        if (listener != null) {
            listener.onLabelSelected(label);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Consumes every touch so it does not fall through to the views beneath the panel.
        return true;
    }

    protected ListChangedListener listener;

    public void setListChangedListener(ListChangedListener listener) {
        this.listener = listener;
    }

    /**
     * onBack follows the back button, and onLabelSelected carries the drawer passed to
     * notifyLabelSelected.
     */
    public interface ListChangedListener {
        void onBack();

        void onLabelSelected(TextDrawer drawer);
    }
}
