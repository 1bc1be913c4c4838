/*
 * Declares the view and presenter contract for the settings screen, with no members beyond their
 * bases.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhfexample.base.BasePresenter;
import com.mibedor.uhfexample.base.BaseView;

public interface SettingContract {
    interface SettingView extends BaseView{

    }
    interface SettingPresenter extends BasePresenter{

    }
}
