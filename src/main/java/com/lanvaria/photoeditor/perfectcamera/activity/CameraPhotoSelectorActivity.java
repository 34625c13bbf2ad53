package com.lanvaria.photoeditor.perfectcamera.activity;

import meltavik.best.libpipcamera.activity.TemplateCameraPhotoSelectorActivity;

/**
 * Points the b() slot at EditorActivity in this package.
 */
public class CameraPhotoSelectorActivity extends TemplateCameraPhotoSelectorActivity {

    @Override
    public Class b() {
        return EditorActivity.class;
    }

}
