package com.lanvaria.photoeditor.perfectcamera.activity;

import meltavik.best.libcamera.activity.TemplatePreviewActivity;

/**
 * Points getEditorActivityClass() at EditorActivity; everything else comes from the library template.
 */
public class PreviewActivity extends TemplatePreviewActivity {

    @Override
    public Class getEditorActivityClass() {
        return EditorActivity.class;
    }
}
