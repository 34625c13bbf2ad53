package com.lanvaria.photoeditor.perfectcamera.activity;

import meltavik.best.libpipcamera.activity.TemplatePreviewActivity;

/**
 * Returned by PIPCameraActivity.getPreviewActivityClass(); all behavior comes from the library template.
 */
public class PreviewPIPActivity extends TemplatePreviewActivity {
}
