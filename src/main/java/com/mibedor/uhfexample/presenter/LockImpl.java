/*
 * Passes lock and unlock requests from the lock screen to the shared UHF manager and returns its
 * success flag. The view is cast from BaseView in the constructor and cleared on detach.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhf.UHFManager;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.base.BaseView;

public class LockImpl implements LockContract.LockPresenter {

    private LockContract.LockView mLockView;

    public LockImpl(BaseView view) {
        // Throws ClassCastException if the view does not implement LockView.
        mLockView = (LockContract.LockView) view;
    }

    @Override
    public void detachView() {
        mLockView = null;
    }

    private UHFManager getUHFManager() {
        return MyApp.getMyApp().getUHFManager();
    }

    @Override
    public boolean lockMen(String password, byte memBank, int wordPtr, int wordCount, String epc, int mask, int action) {
        return getUHFManager().lockMen(password, memBank, wordPtr, wordCount, epc, mask, 0);
    }

    @Override
    public boolean unlockMen(String password, byte memBank, int wordPtr, int wordCount, String epc, int mask, int action) {
        return getUHFManager().unlockMen(password, memBank, wordPtr, wordCount, epc, mask, 0);
    }

    @Override
    public void attachView(BaseView view) {
    }
}
