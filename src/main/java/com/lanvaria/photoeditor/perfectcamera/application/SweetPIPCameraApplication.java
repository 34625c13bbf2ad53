/*
 * Sets up process-wide state at startup and exposes it through static getters. attachBaseContext
 * installs MultiDex first. onCreate then saves the application context and sorts the device's
 * memory class into low, mid or large-heap flags. It also loads every bundled font into one list
 * shared with the text libraries, and loads the main UI typeface from assets. All of this state is
 * static, so other code reads it through the class, and only after onCreate has run.
 */
package com.lanvaria.photoeditor.perfectcamera.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;
import android.view.WindowManager;

import java.util.LinkedList;
import java.util.List;

import org.cyvirix.instatextview.textview.InstaTextView;
import org.cyvirix.lib.text.b.FontList;
import org.cyvirix.lib.text.b.BundledFonts;

public class SweetPIPCameraApplication extends Application {

    private static Context appContext;

    public static Typeface mainTypeface;

    private static Bitmap currentBitmap;

    static boolean isLowMemory = false;
    static boolean isLargeHeap = false;
    static boolean isMidMemory = false;

    int memoryClass;

    private WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        memoryClass = activityManager.getMemoryClass();
        // Memory class is the heap limit in megabytes; the three flags split it into at most 32,
        // 33 to 63, and 64 or more, e.g. 48 sets mid only and 64 sets large only.
        isLowMemory = activityManager.getMemoryClass() <= 32;
        if (activityManager.getMemoryClass() > 32 && activityManager.getMemoryClass() < 64) {
            isMidMemory = true;
        }

        isLargeHeap = activityManager.getMemoryClass() >= 64;

        // The list keeps the factory's index order, so list position i is font i. InstaTextView
        // and FontList receive the same list.
        List<Typeface> tfList = new LinkedList<>();
        BundledFonts fontFactory = new BundledFonts();
        int num = fontFactory.getCount();
        for (int i = 0; i < num; i++) {
            Typeface typeface = fontFactory.getFont(i).load(getApplicationContext());
            tfList.add(typeface);
        }

        InstaTextView.setTfList(tfList);
        FontList.setFonts(tfList);

        mainTypeface = Typeface.createFromAsset(getAssets(), "ui/home/MavenProLight-200.otf");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached and before onCreate, so classes outside
        // the primary dex can be loaded during startup.
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isLowMemory() {
        return isLowMemory;
    }

    public static boolean isLargeHeap() {
        return isLargeHeap;
    }

    public static Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public static void clearCurrentBitmap() {
        currentBitmap = null;
    }

}
