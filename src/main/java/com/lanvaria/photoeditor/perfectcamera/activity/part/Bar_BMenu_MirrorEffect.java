/*
 * Horizontal list of mirror effects whose data comes from a PuzzleResList supplied later through
 * setManager. The constructor inflates the layout, records whether the screen is tablet-width, and
 * installs an empty EffectListAdapter with this bar as the click handler. A tap looks up the
 * PuzzleRes at that position and passes it to templateListener with a null bitmap. The listener
 * type is the one declared in Bar_BMenu_MirrorTemplate.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.activity.PipCameraConfig;
import com.lanvaria.photoeditor.perfectcamera.background.PuzzleRes;
import com.lanvaria.photoeditor.perfectcamera.background.PuzzleResList;
import com.lanvaria.photoeditor.perfectcamera.widget.EffectListAdapter;

import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class Bar_BMenu_MirrorEffect extends FrameLayout implements AdapterView.OnItemClickListener {
	public Bar_BMenu_MirrorEffect(Context context, AttributeSet attr) {
		super(context, attr);	
		initViews();
		
	}


	private void initViews() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_mirroreffect, this, true);
		isTablet =  PipCameraConfig.isTabletWidth(getContext());

		this.listView = (WBHorizontalListView) this.findViewById(R.id.horizontalListView22);
		initAdapter();
		View pagerLayout = this.findViewById(R.id.layout_pager);
	
	}
	
	boolean isTablet = false;
	private WBHorizontalListView listView;
	
	
	public Bar_BMenu_MirrorTemplate.TemplateListener templateListener;
	PuzzleResList manager;
	
	
	public void setManager(PuzzleResList manager){
		this.manager = manager;
		// The adapter exists from construction onward, so this pushes the new list straight into
		// the visible strip.
		if(adapter != null){
			adapter.setDataSource(manager);
		}
	}
	
	EffectListAdapter adapter;
	public int currentIndex = 1;
	private void initAdapter(){
		adapter = new EffectListAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		currentIndex = 1;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// setManager must have run before a tap, because manager is used here without a null
		// check. The position indexes the same list the adapter shows.
		PuzzleRes template = (PuzzleRes)manager.getRes(position);
		if(this.templateListener != null){
			this.templateListener.onTemplateSelected(null, template);
		}
		
	}

}
