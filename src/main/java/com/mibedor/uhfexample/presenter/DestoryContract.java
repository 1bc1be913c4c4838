/*
 * Declares the tag-kill operation for the destroy screen, whose view needs no callbacks.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhfexample.base.BasePresenter;
import com.mibedor.uhfexample.base.BaseView;

public interface DestoryContract {
    interface DestoryView extends BaseView {
    }

    interface DestoryPresenter extends BasePresenter {
        boolean killTag(String killPwd, int memBank, int wordPtr, int num, String epc);
    }
}
