/*
 * Forwards tag-kill requests from the destroy screen to the shared UHF manager and returns its
 * success flag. The view is cast from BaseView in the constructor and dropped on detach.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhf.UHFManager;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.base.BaseView;

public class DestroyImpl implements DestoryContract.DestoryPresenter {

    private DestoryContract.DestoryView mDestoryView;

    public DestroyImpl(BaseView view) {
        // Throws ClassCastException if the view does not implement DestoryView.
        mDestoryView = (DestoryContract.DestoryView) view;
    }
    @Override
    public void detachView() {
        mDestoryView = null;
    }

    private UHFManager getUHFManager() {
        return MyApp.getMyApp().getUHFManager();
    }

    @Override
    public boolean killTag(String killPwd, int memBank, int wordPtr, int num, String epc) {
        return getUHFManager().killTag(killPwd, memBank, wordPtr, num, epc);
    }

    @Override
    public void attachView(BaseView view) {
    }
}
