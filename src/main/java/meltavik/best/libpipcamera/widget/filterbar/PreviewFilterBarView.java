/*
 * Sets up a smaller filter bar that holds only a PreviewSelectorFilter sized from the base height,
 * and passes each filter change from the selector on to a PreviewFilterBarListener. All setup runs
 * in the constructor, so the listener sees changes only after it is set, and release disposes the
 * selector.
 */
package meltavik.best.libpipcamera.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import meltavik.best.libpipcamera.PipCameraResources;

import org.cyvirix.instafilter.resource.FilterResource;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.view.OnResourceChangedListener;

public class PreviewFilterBarView extends RelativeLayout {
	private Context context;

	protected Bitmap srcBitmap;
	private int pos, baseHeight;

	/**
	 * The values are stored before setupViews runs, because it reads them to size the bar.
	 */
	public PreviewFilterBarView(Context context,Bitmap bitmap,int pos,int baseHeight) {
		super(context);
		srcBitmap = bitmap;
		this.pos = pos;
		this.baseHeight = baseHeight;
		setupViews(context);
	}

	private PreviewFilterBarListener listener;

	public void setOnFilterBarViewListener(PreviewFilterBarListener l) {
		listener = l;
	}

	private PreviewSelectorFilter selector;

	private void setupViews(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(PipCameraResources.layout.preview_filterbar, this, true);

		FrameLayout categoryLayout = (FrameLayout) findViewById(PipCameraResources.id.layout_filter_container);
		android.widget.RelativeLayout.LayoutParams layoutParams2 = (android.widget.RelativeLayout.LayoutParams) categoryLayout.getLayoutParams();
		// The height is 13/29 of the base height scaled by 0.8; with 290 px that is 130 * 0.8 =
		// 104 px, and the container is centered vertically in the bar.
		layoutParams2.height = (int) (baseHeight * 13 / 29f * 0.8f);
		layoutParams2.alignWithParent = true;
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		categoryLayout.setLayoutParams(layoutParams2);

		if(selector != null){
			selector.dispose();
		}
		selector = null;
		selector = (PreviewSelectorFilter) findViewById(PipCameraResources.id.viewSelectorFilter);
		selector.setSrcBitmap(srcBitmap);
		// The selector gets the same reduced height as its container.
		selector.setFilterBarHeight((int) (baseHeight * 13 / 29f * 0.8f));

		selector.setPos(pos);

		//设置渲染view
		selector.initView();
		selector.setWBOnResourceChangedListener(new OnResourceChangedListener() {
			@Override
			public void onResourceChanged(ResourceHelper res, String filterFolder, int padding, int pos) {
				// Changes are dropped while no listener is set, and selectedIndex only updates
				// when one is.
				if (listener != null) {
					((FilterResource) res).getName();
					selectedIndex = pos;
					listener.onFilterChanged(res, filterFolder, padding, pos);
				}
			}
		});
	}
	private int selectedIndex = 0;

	
	/**
	 * Disposes the selector and drops the reference so a second call does nothing.
	 */
	public void release(){
		if(selector != null){
			selector.dispose();
		}
		selector = null;
	}

	public interface PreviewFilterBarListener {
		public void onFilterChanged(final ResourceHelper res, final String filterFolder, final int padding, final int pos);
	}

}
