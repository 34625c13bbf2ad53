package com.lanvaria.photoeditor.perfectcamera.activity;

import android.os.Bundle;

import meltavik.best.libcamera.activity.TemplateCameraActivity;

/**
 * Plugs this package's share, preview, selector and setting activities into the library camera
 * template; getShotFolderName() only defers to the base.
 */
public class CameraActivity extends TemplateCameraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Class getShareActivityClass() {
        return ShareActivity.class;
    }

    @Override
    public String getShotFolderName() {
        return super.getShotFolderName();
    }

    @Override
    public Class getPreviewActivityClass() {
        return PreviewActivity.class;
    }

    @Override
    public Class getPhotoSelectorActivityClass() {
        return CameraPhotoSelectorActivity.class;
    }

    @Override
    public Class getSettingActivityClass() {
        return SettingActivity.class;
    }
}
