package com.mibedor.uhfexample.result;

import android.view.KeyEvent;

/**
 * Implemented by a fragment that wants the key-down events MainActivity receives.
 */
public interface OnKeyDownListener {
    void onKeyDown(int keyCode, KeyEvent event);
}
