/*
 * Draws like a plain ImageView, but catches anything thrown by the parent's drawing and logs it
 * under the tag "Orlen" instead of letting it escape. The log uses the optional name and location
 * set on the view.
 */
package meltavik.best.libpipcamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	private String name;

	private String location;

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Exceptions go to the first handler. Any other Throwable, such as an Error, falls to the
		// second, which also logs the view id even when name is empty.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			// Nothing is logged when name is null or empty; with name "a" and location "b" the
			// message reads ImageView_Recycle_Error:a,location:b.
			if (name != null && !name.equals("")) {
				if (location != null && !location.equals("")) {
					Log.i("Orlen", "ImageView_Recycle_Error:" + name + ",location:" + location);
				} else {
					Log.i("Orlen", "ImageView_Recycle_Error:" + name);
				}
			}
		} catch (Throwable t) {
			if (name != null && !name.equals("")) {
				if (location != null && !location.equals("")) {
					Log.i("Orlen", "ImageView_Recycle_Error:" + name + ",location:" + location);
				} else {
					Log.i("Orlen", "ImageView_Recycle_Error:" + name);
				}
			}
			Log.i("Orlen", "ImageView_Recycle_Error:" + getId());
		}
	}
}
