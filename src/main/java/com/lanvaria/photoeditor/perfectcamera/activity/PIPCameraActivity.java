package com.lanvaria.photoeditor.perfectcamera.activity;

import android.os.Bundle;

import meltavik.best.libpipcamera.activity.TemplateCameraActivity;

import java.util.List;

/**
 * Plugs this package's preview, selector and share activities into the library PIP template.
 */
public class PIPCameraActivity extends TemplateCameraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String b() {
        return super.b();
    }

    @Override
    public Class c() {
        return PreviewPIPActivity.class;
    }

    @Override
    public Class d() {
        return CameraPhotoSelectorActivity.class;
    }

    @Override
    public Class e() {
        return ShareActivity.class;
    }

    /**
     * Resources handed to a() are ignored.
     */
    @Override
    public void a(List<meltavik.best.libpipcamera.c.c.a> resources) {
    }
}
