/*
 * Picture-in-picture camera screen built on the library template. It routes preview to
 * PreviewPIPActivity, and photo selection and sharing to this package's
 * CameraPhotoSelectorActivity and ShareActivity.
 */
package com.lanvaria.photoeditor.perfectcamera.activity;

import android.os.Bundle;

import meltavik.best.libpipcamera.activity.TemplateCameraActivity;

import java.util.List;

public class PIPCameraActivity extends TemplateCameraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getShotFolderName() {
        return super.getShotFolderName();
    }

    @Override
    public Class getPreviewActivityClass() {
        // Uses the PIP-specific preview, unlike CameraActivity, which returns PreviewActivity.
        return PreviewPIPActivity.class;
    }

    @Override
    public Class getPhotoSelectorActivityClass() {
        return CameraPhotoSelectorActivity.class;
    }

    @Override
    public Class getShareActivityClass() {
        return ShareActivity.class;
    }

    /**
     * Resources handed to onShapesLoaded() are ignored.
     */
    @Override
    public void onShapesLoaded(List<meltavik.best.libpipcamera.c.c.ShapeEntry> resources) {
    }
}
