package meltavik.best.libpipcamera.widget.pipShapeBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.cyvirix.lib.resource.view.f;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

/**
 * Base of a horizontal resource strip: the list view the subclass inflates, the data source and
 * the listener a tap is reported to.
 */
public abstract class PIPShapeViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {

    protected WBHorizontalListView horizontalListView;
    protected f resourceChangedListener;
    protected org.cyvirix.lib.resource.b.a dataAdapter;

    public PIPShapeViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only keeps the source. The subclass builds its list adapter once the cell height is known.
     */
    public void setDataAdapter(org.cyvirix.lib.resource.b.a adapter) {
        dataAdapter = adapter;
    }

    public void setWBOnResourceChangedListener(f listener) {
        resourceChangedListener = listener;
    }
}
