/*
 * One lazily made, lock-guarded instance; the Context argument is never read.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng push service's PushAgent, which no registry serves. The real onAppStart
 * reports the app start to the push server; this one only logs it and sends nothing.
 */
public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        Log.i("PushAgent", "app start (push service stand-in: nothing sent)");
    }
}
