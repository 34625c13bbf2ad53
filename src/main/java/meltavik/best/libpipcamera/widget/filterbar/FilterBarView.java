/*
 * Builds a filter bar from an inflated layout: a shutter strip, a strip of filter thumbnails held
 * by a ViewSelectorFilter, a like button and a pull-down area, with heights derived from the base
 * height given to the constructor. Filter changes reported by the selector update the like button
 * from stored preferences, remember the selected position and are then passed to the
 * FilterBarListener, as are shutter, like and pull-down clicks. All setup runs in the constructor,
 * so the listener only sees events after setOnFilterBarViewListener, and release disposes the
 * selector when the bar is done.
 */
package meltavik.best.libpipcamera.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import meltavik.best.libpipcamera.PipCameraResources;

import java.util.Arrays;

import org.cyvirix.instafilter.resource.FilterResource;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.view.OnResourceChangedListener;
import org.cyvirix.lib.util.PreferencesUtil;

public class FilterBarView extends RelativeLayout {
    public View.OnClickListener onClickListener;

    private Context context;

    /**
     * Position of the last filter reported by the selector; a like click marks this position
     * through the selector.
     */
    private int selectedIndex = 0;

    protected Bitmap srcBitmap;
    private int pos, baseHeight;

    /**
     * The bitmap and sizes are stored before setupViews runs, because it reads them to size the
     * layout and configure the selector.
     */
    public FilterBarView(Context context, Bitmap bitmap, int pos, int baseHeight) {
        super(context);
        srcBitmap = bitmap;
        this.pos = pos;
        this.baseHeight = baseHeight;
        setupViews(context);
    }

    private FilterBarListener listener;//监听器
    public void setOnFilterBarViewListener(FilterBarListener l) {
        listener = l;
    }

    private ViewSelectorFilter selector;

    private void setupViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(PipCameraResources.layout.pip_view_size_filter, this, true);

        RelativeLayout filterLayout = (RelativeLayout) findViewById(PipCameraResources.id.camera_filter_layout);
        android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) filterLayout.getLayoutParams();
        // The outer filter layout takes the full base height; the strips below are sized in 29ths
        // of it.
        layoutParams.height = baseHeight;
        filterLayout.setLayoutParams(layoutParams);

        FrameLayout filterShutterLayout = (FrameLayout) findViewById(PipCameraResources.id.camera_shutter_filter_ly);
        android.widget.RelativeLayout.LayoutParams layoutParams9 = (android.widget.RelativeLayout.LayoutParams) filterShutterLayout.getLayoutParams();
        // The shutter strip is 8/29 of the base height: with 290 px this is 290 * 8 / 29 = 80 px,
        // truncated when the division is not exact.
        layoutParams9.height = (int) (baseHeight * 8 / 29f);
        filterShutterLayout.setLayoutParams(layoutParams9);

        FrameLayout categoryLayout = (FrameLayout) findViewById(PipCameraResources.id.layout_filter_container);
        android.widget.RelativeLayout.LayoutParams layoutParams2 = (android.widget.RelativeLayout.LayoutParams) categoryLayout.getLayoutParams();
        // The thumbnail container is 13/29 high and sits below the shutter strip by the same 8/29;
        // with 290 px it is 130 px high at a top margin of 80 px.
        layoutParams2.height = (int) (baseHeight * 13 / 29f);
        layoutParams2.topMargin = (int) (baseHeight * 8 / 29f);
        categoryLayout.setLayoutParams(layoutParams2);

        if (selector != null) {
            selector.dispose();
        }
        selector = null;
        //可选择的滤镜
        selector = (ViewSelectorFilter) findViewById(PipCameraResources.id.viewSelectorFilter);
        selector.setSrcBitmap(srcBitmap);
        // The selector gets the same 13/29 height as its container so the thumbnails fit inside
        // it.
        selector.setFilterBarHeight((int) (baseHeight * 13 / 29f));

        selector.setPos(pos);

        //设置渲染view
        selector.initView();
        // The callback reads the likeButton field when it runs; that field is assigned further
        // down in this method.
        selector.setWBOnResourceChangedListener(new OnResourceChangedListener() {
            @Override
            public void onResourceChanged(ResourceHelper res, String filterFolder, int padding, int pos) {
                // The like button stays hidden until the first filter change, when there is first
                // a filter to like.
                if (likeButton.getVisibility() == View.INVISIBLE) {
                    likeButton.setVisibility(View.VISIBLE);
                }
                // The like state and selectedIndex are only updated while a listener is set.
                if (listener != null) {
                    String filter = ((FilterResource) res).getName();
                    // Liked names are kept in one comma-separated string. A filter counts as liked
                    // when its name is one of its entries, and a missing value means none is liked.
                    String text = PreferencesUtil.get(context.getApplicationContext(), "setting", "filter_like");
                    if (text != null) {
                        if(Arrays.asList(text.split(",")).contains(filter))
                            likeButton.setSelected(true);
                        else
                            likeButton.setSelected(false);
                    }
                    else{
                        likeButton.setSelected(false);
                    }
                    selectedIndex = pos;
                    listener.onFilterChanged(res, filterFolder, padding, pos);
                }
            }
        });
        View shutterImg = findViewById(PipCameraResources.id.camera_shutter_filter_img);
        shutterImg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShutterClick();
                }
            }
        });

        likeButton = (ImageView) findViewById(PipCameraResources.id.camera_like_filter_img);
        likeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    // The selector marks the current position first, then the button flips its own
                    // state instead of rereading preferences, and only then is the listener told.
                    if (selector != null)
                        selector.setLikeSelected(selectedIndex);
                    if (likeButton.isSelected()) {
                        likeButton.setSelected(false);
                    } else {
                        likeButton.setSelected(true);
                    }
                    listener.onLikeClick();
                }
            }
        });

        View pullLayout = findViewById(PipCameraResources.id.camera_pull_down_ly);
        pullLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onPullDownClick();
            }
        });

        // Hidden once all views are wired; the first filter change shows it.
        likeButton.setVisibility(View.INVISIBLE);

    }

    private ImageView likeButton;

    /**
     * With the selector dropped, later like clicks skip the selector call because of the null
     * check there.
     */
    public void release() {
        if (selector != null) {
            selector.dispose();
        }
        selector = null;
    }


    /**
     * Events the bar passes to its owner.
     */
    public interface FilterBarListener {
        void onFilterChanged(final ResourceHelper res, final String filterFolder, final int padding, final int pos);

        void onShutterClick();

        void onLikeClick();

        void onPullDownClick();
    }

}
