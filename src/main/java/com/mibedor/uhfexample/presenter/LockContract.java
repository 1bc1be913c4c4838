/*
 * Declares locking and unlocking of a tag memory bank for the lock screen, whose view needs no
 * callbacks.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhfexample.base.BasePresenter;
import com.mibedor.uhfexample.base.BaseView;

public interface LockContract {
    interface LockView extends BaseView {
    }

    interface LockPresenter extends BasePresenter {
        boolean lockMen(String password, byte memBank, int wordPtr, int wordCount, String epc, int mask, int action);
        boolean unlockMen(String password, byte memBank, int wordPtr, int wordCount, String epc, int mask, int action);
    }
}
