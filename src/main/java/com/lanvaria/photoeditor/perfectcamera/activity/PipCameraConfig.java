/*
 * Static settings for the picture-in-picture camera. They read the saved image quality and check
 * screen width through DisplayUtils, and lockConfig() permanently turns off the low-resolution
 * choice for the rest of the process.
 */
package com.lanvaria.photoeditor.perfectcamera.activity;

import android.content.Context;

import com.lanvaria.photoeditor.perfectcamera.application.SweetPIPCameraApplication;

import org.cyvirix.lib.screen.DisplayUtils;
import org.cyvirix.lib.util.PreferencesUtil;

public class PipCameraConfig {

    public static boolean useSmallPreview = false;

    private static boolean configLocked = false;

    // Maximum image size for the "ImgQuality" setting, adjusted for the device's memory class
    public static int getImageQuality(){
        // Maps the preference to a maximum size. For "high", "middle" and "lower" the base values
        // are 960, 800 and 612; low memory lowers them to 720, 600 and 480, and otherwise a large
        // heap raises them to 1280, 960 and 800. Low memory is checked first, so it wins over a
        // large heap. For example, "middle" on a device with a large heap and no low-memory flag
        // gives 960. A missing preference counts as "high", and any other string returns 960.
        String prco= PreferencesUtil.get(SweetPIPCameraApplication.getAppContext(), "Setting", "ImgQuality");
        if(prco==null)
            prco="high";
        int defaultmaxsize=960;
        if("high".equals(prco)){
            int maxsize=960;
            if(SweetPIPCameraApplication.isLowMemory()){
                maxsize=720;
            }else{
                if(SweetPIPCameraApplication.isLargeHeap())
                    maxsize=1280;
            }
            defaultmaxsize =maxsize;
        }else if("middle".equals(prco)){
            int maxsize=800;
            if(SweetPIPCameraApplication.isLowMemory()){
                maxsize=600;
            }else{
                if(SweetPIPCameraApplication.isLargeHeap())
                    maxsize=960;
            }
            defaultmaxsize =maxsize;
        }else if("lower".equals(prco)){
            int maxsize=612;
            if(SweetPIPCameraApplication.isLowMemory()){
                maxsize=480;
            }else{
                if(SweetPIPCameraApplication.isLargeHeap())
                    maxsize=800;
            }
            defaultmaxsize =maxsize;
        }

        return defaultmaxsize;
    }

    public static boolean shouldUseLowRes(Context c) {
        // True only while the config is unlocked and the screen is wider than 480 dp. After
        // lockConfig() it returns false.
        return !configLocked && DisplayUtils.getScreenWidthDp(c) > 480;
    }

    public static void lockConfig() {
        configLocked = true;
    }

    public static boolean isTabletWidth(Context c) {
        return DisplayUtils.getScreenWidthDp(c) >= 800;
    }
}
