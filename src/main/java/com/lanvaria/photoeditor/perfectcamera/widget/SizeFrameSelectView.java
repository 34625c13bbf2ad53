/*
 * A single frame-preview widget inflated from view_size_frame_select, holding a main image, a
 * cover image, a select image and a name. setImageMain shows a resource's thumbnail and display
 * name. setImageCover loads a numbered image from assets into the cover and makes it visible. Both
 * recycle the bitmap previously shown in the image they replace, so bitmaps passed to this view
 * become owned by it.
 */
package com.lanvaria.photoeditor.perfectcamera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvaria.photoeditor.perfectcamera.R;

import org.cyvirix.lib.bitmap.BitmapLoader;
import org.cyvirix.lib.resource.ResourceHelper;

public class SizeFrameSelectView extends RelativeLayout {

    private ImageView mainImage;

    private ImageView selectImage;

    public SizeFrameSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is kept for its resources, which setImageCover uses to read assets.
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService("layout_inflater");
        inflater.inflate(R.layout.view_size_frame_select, this, true);
        this.mainImage = (ImageView) this.findViewById(R.id.img_main);
        this.coverImage = (ImageView) this.findViewById(R.id.img_cover);
        this.selectImage = (ImageView) this.findViewById(R.id.img_select);
        this.nameText = (TextView) this.findViewById(R.id.txt_name);
    }

    /**
     * The thumbnail set here is recycled on the next call to this method, so it must not be drawn
     * elsewhere afterwards.
     */
    public void setImageMain(ResourceHelper resDes) {
        this.recycleImage(this.mainImage);
        this.mainImage.setImageBitmap(resDes.getThumbnail());
        this.nameText.setText(resDes.getDisplayName());

    }

    /**
     * 设置边框封面
     *
     * @param frameIndex 边框序号
     */
    public void setImageCover(int frameIndex) {
        // frameIndex is used as the file number unchanged, so 3 loads sizeborder/index/3.png.
        int frameResNum = frameIndex;
        this.recycleImage(coverImage);
        String coverImagePath = "";
        coverImagePath = "sizeborder/index/" + frameResNum + ".png";
        this.coverImage.setImageBitmap(BitmapLoader.loadFromAssets(this.context.getResources(), coverImagePath));
        this.coverImage.setVisibility(VISIBLE);
    }

    private void recycleImage(ImageView img) {
        if (img != null) {
            Drawable drawable = img.getDrawable();
            // The image is cleared first so the view does not keep a reference to the bitmap
            // recycled below.
            img.setImageBitmap(null);
            if (drawable != null) {
                // The cast assumes a BitmapDrawable, which setImageBitmap provides.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                bitmapDrawable.setCallback(null);
                Bitmap map = bitmapDrawable.getBitmap();
                if (map != null && !map.isRecycled()) {
                    map.recycle();
                }
            }
        }
    }

    private Context context;
    private TextView nameText;
    private ImageView coverImage;

}
