/*
 * Bottom menu bar hosting a MirrorToolsView whose tool choice is passed to the public
 * toolListener. The constructor inflates the layout, runs the empty init step, and then hooks up
 * the tool view and the function area. onItemClick maps a list position to a FitImageResource from
 * a BackgroundList. It reports that resource, together with the current toolType, to resListener.
 */
package com.lanvaria.photoeditor.perfectcamera.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.background.BackgroundList;
import com.lanvaria.photoeditor.perfectcamera.widget.MirrorToolsView;

import org.cyvirix.lib.resource.FitImageResource;
import org.cyvirix.lib.resource.ImageResource;

public class Bar_BMenu_Move extends FrameLayout implements AdapterView.OnItemClickListener{
	
	public interface ToolListener{
		public void onToolChanged(int toolType);
	}
	
	public interface ResSelectListener{
		public void onResSelected(int tooType, ImageResource res);
	}
	
	public ToolListener toolListener;
	public ResSelectListener resListener;
	public Bar_BMenu_Move(Context context, AttributeSet attr) {
		super(context,attr);	
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_move, this, true);

		init();
		
		this.toolsView = (MirrorToolsView)this.findViewById(R.id.tool_bar);
		
		toolsView.listener = new MirrorToolsView.MirrorToolListener(){
			@Override
			public void onMirrorToolSelected(int toolType) {
				if(toolListener != null){
					
					// Tool changes are dropped while no ToolListener is set.
					toolListener.onToolChanged(toolType);
				}
			}};
			
		this.functionArea = this.findViewById(R.id.bg_function_area);
		// An empty click listener still makes the area clickable, so taps on it are consumed
		// instead of reaching the views below.
		functionArea.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				
			}
		});
	}
	
	private void init() {
		
		
	}

	private MirrorToolsView toolsView;
	private View functionArea;
	BackgroundList resManager = new BackgroundList();
	
	
	public int toolType = 2;
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FitImageResource res = (FitImageResource)resManager.getRes(position);
		// resListener must be set before this runs, because it is called without a null check.
		resListener.onResSelected(toolType, res);
		
	}	
}
