package com.mibedor.uhfexample.result;

import android.view.KeyEvent;

/**
 * Implemented by a fragment that wants the key-up events MainActivity receives.
 */
public interface OnKeyListener {
    void onKeyUp(int keyCode, KeyEvent event);
}
