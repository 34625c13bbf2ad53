package com.lanvaria.photoeditor.perfectcamera.activity;

import android.os.Environment;

import java.io.File;

/**
 * Chooses the save folder from existing Pictures subfolders. The SquarePic and DCIM defaults apply
 * when neither exists.
 */
public class PicSaveLocator {
    String folderName = "SquarePic";

    org.cyvirix.lib.b.b.a.b saveLocation = org.cyvirix.lib.b.b.a.b.DCIM;

    public PicSaveLocator() {
        locate();
    }

    /**
     * Goes back to the defaults, SquarePic and DCIM, before a new locate().
     */
    public void prepare() {
        folderName = "SquarePic";
        saveLocation = org.cyvirix.lib.b.b.a.b.DCIM;
    }

    /**
     * Probes the Pictures subfolders and keeps the result.
     */
    public void locate() {
        File file;
        file =
                new File(  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/InstaBox");
        if(file.exists()) {
            folderName = "InstaBox";
            saveLocation = org.cyvirix.lib.b.b.a.b.PICTURESAPPDIR;
        }

        // Checked after InstaBox, so when both folders exist these values win.
        file = new File(  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/SquarePic");
        if(file.exists()) {
            folderName = "SquarePic";
            saveLocation = org.cyvirix.lib.b.b.a.b.PICTURESAPPDIR;
        }
    }

    public org.cyvirix.lib.b.b.a.b getSaveLocation() {
        return saveLocation;
    }

    public String getFolderName() {
        return folderName;
    }

}
