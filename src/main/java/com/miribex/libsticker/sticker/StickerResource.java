/*
 * Supplies sticker icon and full-size image bitmaps from the storage kind named by the inherited
 * type fields. CACHE entries are read from a filesystem path by decodeFile at full size, and RES
 * and ASSERT entries go through BitmapLoader. Other cases fall back to the superclass or return
 * null. An options object set with setOptions changes only how ASSERT images are decoded.
 */
package com.miribex.libsticker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cyvirix.lib.bitmap.BitmapLoader;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.ResourceItem;

public class StickerResource extends ResourceItem {

    private BitmapFactory.Options options;

    @Override
    public Bitmap getIconBitmap() {
        // No icon type means no icon; any type other than CACHE uses the inherited loader.
        if (iconType == null) {
            return null;
        } else if (iconType == ResourceHelper.ResourceType.CACHE) {
            return decodeFile(context, getIconFileName(), 1);
        } else {
            return super.getIconBitmap();
        }
    }

    @Override
    public void getAsyncIconBitmap(Context ctx, OnImageLoadListener loadItem) {
        // With no icon type the listener hears a failure, and because none of the branches below
        // match null, nothing else is delivered.
        if (iconType == null && loadItem != null) {
            loadItem.onImageLoadFailed();
        }
        // RES loads the icon as the drawable iconFileName names, ASSERT as an asset by
        // iconFileName. CACHE decodes synchronously on the calling thread.
        if (iconType == ResourceHelper.ResourceType.RES) {
            if (loadItem != null) {
                loadItem.onImageLoadFinished(BitmapLoader.loadResource(getResources(), drawableId(iconFileName)));
            }
        } else if (iconType == ResourceHelper.ResourceType.ASSERT) {
            if (loadItem != null) {
                loadItem.onImageLoadFinished(BitmapLoader.loadAsset(getResources(), iconFileName));
            }
        } else if (iconType == ResourceHelper.ResourceType.CACHE) {
            Bitmap bitmap = decodeFile(ctx, getIconFileName(), 1);
            if (loadItem != null) {
                loadItem.onImageLoadFinished(bitmap);
            }
        }
    }

    @Override
    public Bitmap getImageBitmap() {
        Bitmap bitmap = null;
        // The result stays null when there is no image file name or when the type is none of
        // CACHE, RES or ASSERT.
        if (getImageFileName() != null) {
            if (getImageType() == ResourceHelper.ResourceType.CACHE) {
                bitmap = decodeFile(context, getImageFileName(), 1);
            } else if (getImageFileName() != null) {
                if (getImageType() == ResourceHelper.ResourceType.RES) {
                    bitmap = BitmapLoader.loadResource(getResources(),
                            getImageID());
                } else if (getImageType() == ResourceHelper.ResourceType.ASSERT) {
                    if (options != null) {
                        bitmap = BitmapLoader.loadAssetWithOptions(getResources(),
                                getImageFileName(), options);
                    } else {
                        // Without caller options, asset images are decoded at sample size 2: half
                        // the width and half the height, about a quarter of the pixels.
                        bitmap = BitmapLoader.loadAssetSampled(getResources(),
                                getImageFileName(), 2);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * The name is opened as a filesystem path, not as an asset. A file that can't be opened is
     * caught by the IOException handler and yields null, and so does a stream the decoder can't
     * read.
     */
    private Bitmap decodeFile(Context ctx, String asset, int inSample) {
        Bitmap b = null;

        InputStream instream;
        try {
            instream = new FileInputStream(asset);
            if (instream != null) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 1 decodes every pixel.
                options.inSampleSize = inSample;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                b = BitmapFactory.decodeStream(instream, null, options);
                instream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Package-private, and it only affects later ASSERT image loads.
     */
    void setOptions(BitmapFactory.Options options) {
        this.options = options;
    }


}
