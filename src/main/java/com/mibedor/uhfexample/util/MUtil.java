package com.mibedor.uhfexample.util;

import android.widget.Toast;

import com.mibedor.uhfexample.MyApp;

/**
 * Short toasts by resource id or text. Safe to call from any thread.
 */
public class MUtil {

    public static void show(int resId) {
        show(MyApp.getMyApp().getString(resId));
    }

    public static void show(String msg) {
        MLog.toast(msg, Toast.LENGTH_SHORT);
    }
}
