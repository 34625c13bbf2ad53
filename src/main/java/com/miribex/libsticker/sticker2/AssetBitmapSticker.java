/*
 * Loads sticker bitmaps either from the app's assets or through OnlineImageLoader, and picks the
 * route from the inherited image type and file name. Asset decoding is a static helper that
 * downsamples the image and returns null on any failure. Online loading returns whatever the
 * loader hands back at once, then later pushes the downloaded bitmap into the given ImageView
 * through a callback. The public loaders differ only in the sample sizes they pass and in whether
 * a placeholder view is hidden.
 */
package com.miribex.libsticker.sticker2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.libsticker.ResourceIds;
import org.cyvirix.lib.onlineImage.OnlineImageLoader;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.ResourceItem;

import java.io.InputStream;

public class AssetBitmapSticker extends ResourceItem {

    protected String assetPath;

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }


    /**
     * Returns null when assetPath is null or when opening or decoding throws. Scale is the sample
     * size, so 2 keeps every second pixel in each direction: a 400x400 asset decodes to 200x200.
     * RGB_565 uses two bytes per pixel and has no alpha channel.
     */
    public static Bitmap loadAssetBitmap(Context c, String assetPath, int scale) {
        Bitmap bitmap = null;
        if (assetPath != null) {
            try {
                InputStream is = c.getResources().getAssets().open(assetPath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = scale;
                options.inPurgeable = true;
                options.inInputShareable = true;
                bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * 加载在线图片，加载完成后设置到 imageView；已有缓存时隐藏占位图 placeImageView
     */

    public Bitmap loadOnlineBitmap(final ImageView imageView, final ImageView placeImageView, int scale) {
        Bitmap bitmap = null;
        if (context != null) {

            // The returned bitmap is only what is available right away. A later download reaches
            // imageView through onImageLoaded, and a failed load shows a long toast instead.
            bitmap = OnlineImageLoader.getInstance().loadImage(context, getImageFileName(), new OnlineImageLoader.ImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bmp) {
                    imageView.setImageBitmap(bmp);
                }

                @Override
                public void onImageLoadFailed(Exception exception) {
                    Toast.makeText(context, context.getString(ResourceIds.StringRes.warning_failed_download), Toast.LENGTH_LONG).show();
                }
            }, scale);
            if (bitmap != null && placeImageView != null) {
                placeImageView.setVisibility(View.GONE);
            }
        }
        return bitmap;
    }


    @Override
    public Bitmap loadDefaultBitmap() {
        return loadAssetBitmap(context, getImageFileName(), 2);
    }

    /**
     * 在线资源按原尺寸加载，并在图片可用时隐藏占位图
     *
     * @param imageView
     * @param placeImageView
     * @return
     */
    public Bitmap loadBitmapWithPlaceholder(final ImageView imageView, final ImageView placeImageView) {
        Bitmap bitmap = null;
        if (getImageType() == ResourceHelper.LocationType.ONLINE) {
            bitmap = loadOnlineBitmap(imageView, placeImageView, 1);
        } else {
            bitmap = loadAssetBitmap(context, getImageFileName(), 2);
        }
        return bitmap;
    }

    public Bitmap loadBitmap(final ImageView imageView) {
        Bitmap bitmap = null;
        if (getImageType() == ResourceHelper.LocationType.ONLINE) {
            // Online images are decoded at sample size 4 here, a quarter of each side, and there
            // is no placeholder to hide.
            bitmap = loadOnlineBitmap(imageView, null, 4);
        } else {
            bitmap = loadAssetBitmap(context, getImageFileName(), 2);
        }


        return bitmap;
    }


}
