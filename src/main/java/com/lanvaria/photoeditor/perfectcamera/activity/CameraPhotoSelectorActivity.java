package com.lanvaria.photoeditor.perfectcamera.activity;

import meltavik.best.libpipcamera.activity.TemplateCameraPhotoSelectorActivity;

/**
 * Points the getEditorActivityClass() slot at EditorActivity in this package.
 */
public class CameraPhotoSelectorActivity extends TemplateCameraPhotoSelectorActivity {

    @Override
    public Class getEditorActivityClass() {
        return EditorActivity.class;
    }

}
