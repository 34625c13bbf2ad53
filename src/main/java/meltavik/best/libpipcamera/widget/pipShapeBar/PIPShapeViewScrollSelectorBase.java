/*
 * Holds the list view and tap listener shared by the shape strips. This class sets up neither the
 * list nor tap handling; onItemClick is left for each subclass to implement.
 */
package meltavik.best.libpipcamera.widget.pipShapeBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.cyvirix.lib.resource.view.OnImageResourceChangedListener;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

/**
 * Base of a horizontal resource strip: the list view the subclass inflates and the listener a tap
 * is reported to.
 */
public abstract class PIPShapeViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {

    /**
     * Null until a subclass assigns it; nothing in this class sets it.
     */
    protected WBHorizontalListView horizontalListView;
    /**
     * Null until setWBOnResourceChangedListener is called, so code that reports taps must check it
     * first.
     */
    protected OnImageResourceChangedListener resourceChangedListener;

    public PIPShapeViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataAdapter(org.cyvirix.lib.resource.b.ResourceList adapter) {
        // nothing to do here: the subclass builds its list in bindDataAdapter once the cell height is known
    }

    public void setWBOnResourceChangedListener(OnImageResourceChangedListener listener) {
        resourceChangedListener = listener;
    }
}
