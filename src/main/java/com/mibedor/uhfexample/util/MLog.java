package com.mibedor.uhfexample.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.mibedor.uhfexample.MyApp;

/**
 * Debug logging that MyApp switches on for debuggable builds, plus toasts that may be requested
 * from any thread.
 */
public class MLog {
    private static final String TAG = "MLog";

    public static boolean ifShown = false;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void e(String msg) {
        if (ifShown) {
            Log.e(TAG, msg);
        }
    }

    public static void shortToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void longToast(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    static void toast(String msg, int duration) {
        Runnable show = () -> Toast.makeText(MyApp.getMyApp(), msg, duration).show();
        // Shown at once on the main thread, posted to it from any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }
}
