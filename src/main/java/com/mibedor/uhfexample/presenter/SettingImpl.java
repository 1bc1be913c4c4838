/*
 * Presenter for the settings screen; the constructor ignores its view, and every method is empty.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhfexample.base.BaseView;

public class SettingImpl implements SettingContract.SettingPresenter {
    public SettingImpl(BaseView view) {
    }

    @Override
    public void attachView(BaseView view) {

    }

    @Override
    public void detachView() {

    }
}
