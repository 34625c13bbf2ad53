/*
 * Shows one radio group for the quality setting, checks the stored choice when the screen is
 * created, and writes the new value on every change. The written strings are the same ones the
 * reading code tests for.
 */
package meltavik.best.libcamera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import meltavik.best.libcamera.R;

/**
 * Camera settings: the image quality (high, middle or lower), kept in preference file "Setting",
 * key "ImgQuality"; an unset value counts as high.
 */
public class TemplateCameraSettingActivity extends Activity {

    private static final String PREFS = "Setting";
    private static final String KEY_QUALITY = "ImgQuality";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_screen);
        final SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        RadioGroup group = (RadioGroup) findViewById(R.id.setting_quality_group);
        // When the key is unset, "high" is the default.
        String quality = prefs.getString(KEY_QUALITY, "high");
        if ("middle".equals(quality)) {
            group.check(R.id.setting_quality_middle);
        } else if ("lower".equals(quality)) {
            group.check(R.id.setting_quality_lower);
        } else {
            group.check(R.id.setting_quality_high);
        }
        // The listener is added after the initial check, so selecting the stored choice does not
        // write it back.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                // Any id other than middle or lower stores "high".
                String value = "high";
                if (checkedId == R.id.setting_quality_middle) {
                    value = "middle";
                } else if (checkedId == R.id.setting_quality_lower) {
                    value = "lower";
                }
                // apply writes in the background without blocking the UI thread.
                prefs.edit().putString(KEY_QUALITY, value).apply();
            }
        });
        findViewById(R.id.setting_btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
