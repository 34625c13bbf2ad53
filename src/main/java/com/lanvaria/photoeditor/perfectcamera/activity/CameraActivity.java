package com.lanvaria.photoeditor.perfectcamera.activity;

import android.os.Bundle;

import meltavik.best.libcamera.activity.TemplateCameraActivity;

/**
 * Plugs this package's share, preview, selector and setting activities into the library camera
 * template; k() only defers to the base.
 */
public class CameraActivity extends TemplateCameraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Class n() {
        return ShareActivity.class;
    }

    @Override
    public String k() {
        return super.k();
    }

    @Override
    public Class l() {
        return PreviewActivity.class;
    }

    @Override
    public Class m() {
        return CameraPhotoSelectorActivity.class;
    }

    @Override
    public Class o() {
        return SettingActivity.class;
    }
}
