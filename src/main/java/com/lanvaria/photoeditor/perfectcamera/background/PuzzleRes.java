package com.lanvaria.photoeditor.perfectcamera.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cyvirix.lib.resource.c;
import org.cyvirix.lib.resource.d;

public class PuzzleRes extends c {
    private String photoPath = "";
    private int photoAmount = 1;
    private int mode = 1;
    private int ratio = 1;

    /**
     * 在线素材直接从本地文件解码，其他来源使用默认加载
     */
    @Override
    public Bitmap c() {
        Bitmap bmp = null;
        if (B() != null) {
            if (D() == d.a.ONLINE) {
                if (new File(B()).exists()) {
                    bmp = decodeSample(g, B(), 1);
                }

            } else {
                bmp = super.c();
            }
        }
        return bmp;

    }

    /**
     * Decodes from a plain file path; inSampleSize 1 keeps full resolution. A missing file throws
     * FileNotFoundException, which is caught, so the method returns null.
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
                + ", getName()=" + b_() + "]";
    }

}
