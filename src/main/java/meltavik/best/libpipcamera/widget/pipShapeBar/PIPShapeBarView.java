/*
 * Builds a bar that inflates its layout, sizes a filter container and a shape selector from the
 * given height, and starts the selector at the given position. A pick in the selector comes back
 * through its resource-change callback and is passed on to the listener set here. release hands
 * cleanup to the selector.
 */
package meltavik.best.libpipcamera.widget.pipShapeBar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import meltavik.best.libpipcamera.PipCameraResources;

import org.cyvirix.lib.resource.ImageResource;
import org.cyvirix.lib.resource.view.OnImageResourceChangedListener;

public class PIPShapeBarView extends android.widget.RelativeLayout {
    private Context context;
    private PIPShapeViewSelectorFilter filterSelector;
    private int pos;
    private int height;

    /**
     * pos and height are stored before init runs because init reads both to size the container and
     * preselect an item.
     */
    public PIPShapeBarView(Context context, int pos, int height) {
        super(context);
        this.pos = pos;
        this.height = height;
        init(context);
    }

    /**
     * Can be set after construction, since the callback created in init reads it only when a
     * change arrives.
     */
    private PIPShapeBarViewListener listener;

    public void setOnPIPShapeBarViewListener(PIPShapeBarViewListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(PipCameraResources.layout.pipshape_bar, this, true);

        FrameLayout layout = (FrameLayout) findViewById(PipCameraResources.id.layout_filter_container);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) layout.getLayoutParams();
        // The container height is 13/29 of the bar height times 0.8; for a height of 290, 290 * 13
        // = 3770, / 29 = 130, * 0.8 = 104 pixels.
        layoutParams.height = (int)(height * 13 / 29f * 0.8f);
        layoutParams.alignWithParent = true;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.setLayoutParams(layoutParams);

        if (filterSelector != null) {
            filterSelector.release();
        }
        filterSelector = null;
        filterSelector = (PIPShapeViewSelectorFilter) findViewById(PipCameraResources.id.viewSelectorFilter);
        // The selector gets the same value, which its adapter uses as the square item size, so it
        // must be set before reloadData.
        filterSelector.setFilterBarHeight((int)(height * 13 / 29f * 0.8f));
        filterSelector.setPos(pos);
        filterSelector.reloadData();

        filterSelector.setWBOnResourceChangedListener(new OnImageResourceChangedListener() {

            @Override
            public void onResourceChanged(ImageResource data,
                                       String oldDataName, int width, int height) {
                if (listener != null) {
                    listener.onResourceChanged(data, oldDataName, width, height);
                }

            }
        });
    }

    public void release() {
        if (filterSelector != null) {
            filterSelector.release();
        }
        filterSelector = null;
    }

    public interface PIPShapeBarViewListener {
        public void onResourceChanged(ImageResource data,
                                      String oldDataName, int width, int height);
    }
}
