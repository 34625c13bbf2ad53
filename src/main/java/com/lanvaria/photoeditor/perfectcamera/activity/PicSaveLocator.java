/*
 * Chooses the folder name and SaveDir for saved pictures, starting from SquarePic in DCIM. It
 * switches to the Pictures app folder when a matching subfolder already exists there.
 */
package com.lanvaria.photoeditor.perfectcamera.activity;

import android.os.Environment;

import org.cyvirix.lib.bitmap.output.save.SaveDir;

import java.io.File;

public class PicSaveLocator {
    String folderName = "SquarePic";

    SaveDir saveLocation = SaveDir.DCIM;

    public PicSaveLocator() {
        locate();
    }

    /**
     * Goes back to the defaults, SquarePic and DCIM, before a new locate().
     */
    public void prepare() {
        folderName = "SquarePic";
        saveLocation = SaveDir.DCIM;
    }

    /**
     * Probes the Pictures subfolders and keeps the result.
     */
    public void locate() {
        File file;
        file =
                new File(  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/InstaBox");
        // SquarePic is checked after InstaBox, so if both exist, SquarePic wins. If neither
        // exists, the fields keep their current values, which are the defaults unless a previous
        // locate() changed them; call prepare() first to reset.
        if(file.exists()) {
            folderName = "InstaBox";
            saveLocation = SaveDir.PICTURESAPPDIR;
        }

        file = new File(  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/SquarePic");
        if(file.exists()) {
            folderName = "SquarePic";
            saveLocation = SaveDir.PICTURESAPPDIR;
        }
    }

    public SaveDir getSaveLocation() {
        return saveLocation;
    }

    public String getFolderName() {
        return folderName;
    }

}
