package com.lanvaria.photoeditor.perfectcamera.activity;

import meltavik.best.libcamera.activity.TemplatePreviewActivity;

/**
 * Points d() at EditorActivity; everything else comes from the library template.
 */
public class PreviewActivity extends TemplatePreviewActivity {

    @Override
    public Class d() {
        return EditorActivity.class;
    }
}
