/*
 * Models a material item whose icon may live online and be kept as a local file. loadOnline checks
 * its inputs and passes the icon URI and icon file name to an OnlineLoader. getIconBitmap decodes
 * the file at that icon file name once it exists, and isContentFileExists checks the content path
 * on disk. Identity rests on the unique name: equals and hashCode both use it, so two entries with
 * the same name count as one in sets and maps.
 */
package com.lanvaria.photoeditor.perfectcamera.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.lanvaria.photoeditor.perfectcamera.widget.mirroronline.OnlineLoader;
import com.lanvaria.photoeditor.perfectcamera.widget.mirroronline.OnlineLoader.LoadListener;

import org.cyvirix.lib.resource.ImageResource;

public class MaterialRes extends ImageResource {

    private ImageResource.LocationType contentType;
    private String funName;
    private String rootFileName;
    private String materialJSONInfo;
    private String iconUriPath;
    private String contentUriPath;
    private String contentFilePath;
    private String materialUTC;
    private String materialID;
    private int contentOrder;
    private String contentMinVersion;
    private String contentHot;
    private String uniqueName;

    private String groupID;
    private String groupName;
    private String uniqueGroupName;

    private int groupOrder;
    private String groupIconUriPath;
    private String groupIconFilePath;

    /**
     * 外部加载网络资源
     */
    public void loadOnline(Context c, LoadListener loadListener) {
        // Each early exit below reports failure through the listener when one is given, then
        // returns without starting a download. A null listener is allowed and simply gets no call.
        if (c == null) {
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
            return;
        }

        // Only ONLINE icons can be downloaded; any other icon location type fails here.
        if (getIconType() != ImageResource.LocationType.ONLINE) {
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
            return;
        }

        if (this.getIconUriPath() == null) {
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
            return;
        }

        // A new OnlineLoader is made per call, with iconUriPath as the source and getIconFileName() passed
        // alongside it.
        OnlineLoader loader = new OnlineLoader();
        // The listener, which may still be null here, is passed on unchecked. From this point on,
        // success or failure is reported by the loader, not by this method.
        loader.setListener(loadListener);
        loader.download(iconUriPath, getIconFileName());
    }

    /**
     * 文件存在时，在线素材直接从本地文件解码
     */
    @Override
    public Bitmap getIconBitmap() {
        Bitmap bmp = null;
        // The existence check covers both branches. A missing file at getIconFileName() therefore
        // yields null even for non-ONLINE icons, instead of reaching the inherited loader.
        if (getIconFileName() != null && new File(getIconFileName()).exists()) {
            if (getIconType() == ImageResource.LocationType.ONLINE) {
                bmp = decodeSample(context, getIconFileName(), 1);
            } else {
                bmp = super.getIconBitmap();
            }
        }
        return bmp;
    }

    /**
     * 以RGB_565解码本地图片文件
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
                // RGB_565 stores 2 bytes per pixel and has no alpha. A 1000x1000 icon takes about
                // 2,000,000 bytes this way, instead of 4,000,000 with ARGB_8888.
                o.inPreferredConfig = Bitmap.Config.RGB_565;
                b = BitmapFactory.decodeStream(in, null, o);
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * @return true 文件必需存在
     */
    public boolean isContentFileExists() {
        boolean b = false;
        // A null path counts as missing. Otherwise both an existing directory and an existing file
        // return true, so the check does not tell the two apart.
        if (getContentFilePath() != null) {
            File f = new File(contentFilePath);
            if (f != null) {
                if (f.isDirectory()) {
                    b = true;
                } else if (f.exists()) {
                    b = true;
                }
            }
        }
        return b;
    }

    public String getContentFilePath() {
        return contentFilePath;
    }

    public String getIconUriPath() {
        return iconUriPath;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    @Override
    public boolean equals(Object o) {
        boolean res = false;
        // Comparison with anything that is not a MaterialRes is left to the inherited equals.
        if (o instanceof MaterialRes) {
            MaterialRes other = (MaterialRes) o;
            // An entry without a unique name equals only itself.
            res = this == other || (this.getUniqueName() != null
                    && this.getUniqueName().equals(other.getUniqueName()));
        } else {
            res = super.equals(o);
        }
        return res;
    }

    @Override
    public int hashCode() {
        // Matches equals: entries with the same unique name hash alike, and an entry without one
        // falls back to the inherited hash.
        return getUniqueName() != null ? getUniqueName().hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        return "WBMaterialRes [contentType=" + contentType + ", funName="
                + funName + ", rootFileName=" + rootFileName
                + ", materialJSONInfo=" + materialJSONInfo + ", iconUriPath="
                + iconUriPath + ", contentUriPath=" + contentUriPath
                + ", contentFilePath=" + contentFilePath + ", materialUTC="
                + materialUTC + ", materialID=" + materialID
                + ", contentOrder=" + contentOrder + ", contentMinVersion="
                + contentMinVersion + ", contentHot=" + contentHot
                + ", uniqueName=" + uniqueName + ", groupID=" + groupID
                + ", groupName=" + groupName + ", uniqueGroupName="
                + uniqueGroupName + ", groupOrder=" + groupOrder
                + ", groupIconUriPath=" + groupIconUriPath
                + ", groupIconFilePath=" + groupIconFilePath + "]";
    }

}
