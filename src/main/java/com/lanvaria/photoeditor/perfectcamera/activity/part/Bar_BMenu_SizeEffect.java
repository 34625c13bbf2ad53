/*
 * Horizontal list of seven preset blend effects built in code, each a BlendRes pairing a blend
 * mode with an icon path. The constructor inflates the layout, detects a tablet-width screen, and
 * builds the adapter. The cell size, column count and border all depend on that tablet check. A
 * tap rebuilds the effect list, picks the entry at the tapped position, and hands it to the
 * optional SizeEffectListener.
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
import com.lanvaria.photoeditor.perfectcamera.common.BlendRes;

import org.cyvirix.lib.screen.DisplayUtils;
import org.cyvirix.lib.resource.ImageResource;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class Bar_BMenu_SizeEffect extends FrameLayout implements AdapterView.OnItemClickListener {
	public interface SizeEffectListener{
		public void onEffectSelected(BlendRes res);
	}
	
	private WBHorizontalListView listView;
	
	private SizeEffectListener listener;
	public Bar_BMenu_SizeEffect(Context context, AttributeSet attr) {
		super(context,attr);	
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_sizeeffect, this, true);
		isTablet =  PipCameraConfig.isTabletWidth(getContext());

		this.listView = (WBHorizontalListView) this.findViewById(R.id.horizontalListView22);
		initAdapter();
		
	}	
	
	public void setOnSizeEffectChangedListener(SizeEffectListener listener){
		this.listener = listener;
	}
	
	boolean isTablet = false;
	org.cyvirix.lib.resource.widget.ImageResourceListAdapter adapter;
	private void initAdapter(){
			
			ImageResource[] array = createEffects();
			// Phones show cells of 52 over 5 columns, and tablets show cells of 80 over 6 columns.
			int count = 5;
			int uintsize = 52;
			if(isTablet){
				uintsize = 80;
				count = 6;
			}
			// Spacing divides the value from DisplayUtils.getScreenWidthDp(getContext()) by the column count but never goes
			// below item size + 8. Example for a phone: 720/5 = 144 is kept, while 250/5 = 50 is
			// raised to 60.
			int uintspace = DisplayUtils.getScreenWidthDp(getContext()) / count;
			// On a tablet the floor is 80 + 8 = 88, so 800/6 = 133 is kept while 480/6 = 80
			// becomes 88.
			if(uintspace < uintsize + 8){
				uintspace = uintsize + 8;
			}
			adapter = new org.cyvirix.lib.resource.widget.ImageResourceListAdapter(getContext(), array);
			adapter.setItemSize(uintsize, uintsize, uintsize);
			adapter.setItemSpacing(uintspace);
			// adapter.setShowBorder(true) is applied only on phones.
			if(!isTablet){
				adapter.setShowBorder(true);
			}
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
	}
	
	private BlendRes createEffect(BlendRes.BlendMode type, String path){
		BlendRes effect = new BlendRes();
		effect.setContext(getContext());
		// Every effect is built the same way; only the blend mode and the icon path vary.
		effect.setIconType(ImageResource.LocationType.ASSERT);
		effect.setBlendMode(type);
		effect.setIconFileName(path);
		return effect;
	}
	
	private ImageResource[] createEffects(){
		BlendRes normal = createEffect(BlendRes.BlendMode.Normal, "size/effect/img_special_01.jpg");
		BlendRes shadow = createEffect(BlendRes.BlendMode._SHDOW, "size/effect/square_img_shadow.png");
		BlendRes shadowblur = createEffect(BlendRes.BlendMode._BLUR, "size/effect/square_img_blur.png");
		BlendRes grad = createEffect(BlendRes.BlendMode._Gradient, "size/effect/square_img_gradient.png");
			
		BlendRes degree10Shadow = createEffect(BlendRes.BlendMode.Degree10Shdow, "size/effect/img_special_05.jpg");
		BlendRes degree10ShadowBlur =createEffect(BlendRes.BlendMode.Degree10ShadowBlur, "size/effect/img_special_06.jpg");
		BlendRes degree10Grad =createEffect(BlendRes.BlendMode.Degree10Gradient, "size/effect/img_special_07.jpg");
		
		// The order matters, because onItemClick indexes into a fresh array from this method and
		// must match the order given to the adapter.
		return new ImageResource[]{normal,shadow, shadowblur, grad, degree10Shadow, degree10ShadowBlur,degree10Grad};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The BlendRes handed to the listener is a newly built object, not the instance shown in
		// the list, so state set on the displayed item is not carried over.
		ImageResource[] items = this.createEffects();
		BlendRes res = (BlendRes)items[position];
		if(this.listener != null){
			listener.onEffectSelected(res);
		}
	}

}
