/*
 * Holds one image resource's settings in plain fields: a display name, file, thumbnail and mask
 * paths, and opacity, width, height and rotation values. The bitmap is loaded on demand from the
 * stored file path.
 */
package meltavik.best.libpipcamera.resource;

import android.graphics.Bitmap;

import org.cyvirix.lib.resource.ImageResource;

public class PipResource extends ImageResource {

	private String displayName;

	private String filePath;

	private String thumbPath;

	private String maskPath;

	private float opacity;

	private float width;

	private float height;

	private float rotation;


	/**
	 * Both name overrides read and write displayName only, so the name set here never reaches the
	 * base class through these methods.
	 */
	@Override
	public void setName(String name) {
		displayName = name;
	}

	@Override
	public String getName() {
		return displayName;
	}

	public void setFilePath(String filepath) {
		this.filePath = filepath;
	}

	/**
	 * Returns null when the path is the empty string; otherwise it returns whatever BitmapLoader
	 * gives. Call setFilePath first, because the check calls equals on the field.
	 */
	public Bitmap loadBitmap() {
		Bitmap bitmap = null;
		if (!filePath.equals("")) {
			bitmap = meltavik.best.libpipcamera.bitmap.BitmapLoader.loadBitmap(filePath);
		}
		return bitmap;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getMaskPath() {
		return maskPath;
	}

	public void setMaskPath(String maskPath) {
		this.maskPath = maskPath;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}
}
