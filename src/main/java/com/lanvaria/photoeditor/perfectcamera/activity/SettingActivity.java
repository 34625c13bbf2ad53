/*
 * Uses the library camera settings screen with no overrides.
 */
package com.lanvaria.photoeditor.perfectcamera.activity;

import meltavik.best.libcamera.activity.TemplateCameraSettingActivity;

public class SettingActivity extends TemplateCameraSettingActivity {
}
