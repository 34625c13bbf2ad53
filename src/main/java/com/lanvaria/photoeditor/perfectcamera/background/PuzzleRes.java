/*
 * Describes a puzzle image resource whose icon can come from a local file. getIconBitmap picks the
 * loader by icon location type: ONLINE icons are decoded by decodeSample straight from the file
 * path, and any other type uses the inherited loading. The photo path, amount, mode and ratio
 * fields are only reported through toString.
 */
package com.lanvaria.photoeditor.perfectcamera.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cyvirix.lib.resource.FitImageResource;
import org.cyvirix.lib.resource.ImageResource;

public class PuzzleRes extends FitImageResource {
    private String photoPath = "";
    private int photoAmount = 1;
    private int mode = 1;
    private int ratio = 1;

    /**
     * 在线素材直接从本地文件解码，其他来源使用默认加载
     */
    @Override
    public Bitmap getIconBitmap() {
        Bitmap bmp = null;
        if (getIconFileName() != null) {
            if (getIconType() == ImageResource.LocationType.ONLINE) {
                // An ONLINE icon whose file is not on disk yet gives null rather than falling back
                // to the inherited loader.
                if (new File(getIconFileName()).exists()) {
                    bmp = decodeSample(context, getIconFileName(), 1);
                }

            } else {
                bmp = super.getIconBitmap();
            }
        }
        return bmp;

    }

    /**
     * Opens the path as a plain file and decodes it with the given sample size, where 1 keeps full
     * resolution. It returns null when the file can't be opened or read, or when BitmapFactory
     * can't decode it.
     */
    private Bitmap decodeSample(Context context, String uri, int sampleSize) {

        Bitmap b = null;
        try {
            InputStream in = new FileInputStream(uri);

            if (in != null) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inSampleSize = sampleSize;
                o.inPurgeable = true;
                o.inInputShareable = true;
                b = BitmapFactory.decodeStream(in, null, o);
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return b;
    }

    @Override
    public String toString() {
        return "PuzzleRes [mPuzzlePath=" + photoPath + ", mPhotoAmount="
                + photoAmount + ", mMode=" + mode + ", mRatio=" + ratio
                + ", getName()=" + getName() + "]";
    }

}
