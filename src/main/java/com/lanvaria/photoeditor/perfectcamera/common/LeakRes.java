package com.lanvaria.photoeditor.perfectcamera.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.lanvaria.photoeditor.perfectcamera.application.SweetPIPCameraApplication;

import org.cyvirix.lib.bitmap.BitmapLoader;
import org.cyvirix.lib.screen.DisplayUtils;
import org.cyvirix.lib.resource.FitImageResource;
import org.cyvirix.lib.resource.ImageResource;

public class LeakRes extends FitImageResource {
    Paint paint = new Paint();
    /**
     * A single Paint and Xfermode are shared across calls; the paint settings are reapplied each
     * time getIconBitmap() runs.
     */
    PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);

    /**
     * 将漏光以滤色模式绘制到示例图上
     */
    @Override
    public Bitmap getIconBitmap() {
        Bitmap bmp = null;
        if (getIconFileName() != null) {
            // 从Asset获取
            if (getImageType() == ImageResource.LocationType.ASSERT) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                // A sample size of 4 decodes a quarter of the width and height, 1/16 of the
                // pixels; 2000x1600 becomes 500x400.
                o.inSampleSize = 4;
                o.inJustDecodeBounds = false;
                Bitmap lightBmp = BitmapLoader.loadAssetWithOptions(getResources(), getImageFileName(), o);
                Bitmap bgBmp = BitmapLoader.loadFromAssets(getResources(), "leak/img_leak_demo.jpg");
                // Canvas needs a mutable bitmap, so the demo image is copied as mutable ARGB_8888.
                // The source is recycled only when copy returned a different object.
                bmp = bgBmp != null ? bgBmp.copy(android.graphics.Bitmap.Config.ARGB_8888, true) : null;
                if (bgBmp != bmp) {
                    if (bgBmp != null && !bgBmp.isRecycled()) {
                        bgBmp.recycle();
                    }
                }
                // Without a light bitmap, the plain demo copy is returned; without a demo copy, null.
                if (lightBmp != null && bmp != null) {
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setFilterBitmap(true);
                    // SCREEN gives 1-(1-a)(1-b) per channel, so the result is never darker than
                    // either input. For example, 0.5 over 0.5 gives 0.75.
                    paint.setXfermode(xfermode);
                    Canvas canvas = new Canvas(bmp);
                    Rect s = new Rect(0, 0, lightBmp.getWidth(), lightBmp.getHeight());
                    // The light is stretched from its own bounds over the whole demo image,
                    // whatever the two sizes are.
                    Rect d = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
                    canvas.drawBitmap(lightBmp, s, d, paint);
                    // The light bitmap is recycled right after drawing and must not be reused.
                    lightBmp.recycle();
                }
            }
            // 其他来源
            else {
                bmp = super.getIconBitmap();
            }
        }
        return bmp;
    }


    @Override
    public Bitmap getImageBitmap() {
        Bitmap bmp = null;
        // For ASSERT entries where DisplayUtils.getScreenWidth returns under 600, imageFileName is decoded at half
        // width and height, a quarter of the pixels. Other cases use the base getImageBitmap().
        if (DisplayUtils.getScreenWidth(SweetPIPCameraApplication.getAppContext()) < 600 && imageType == ImageResource.LocationType.ASSERT) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 2;
            o.inJustDecodeBounds = false;
            bmp = BitmapLoader.loadAssetWithOptions(getResources(), imageFileName, o);
        } else {
            bmp = super.getImageBitmap();
        }
        return bmp;
    }

}
