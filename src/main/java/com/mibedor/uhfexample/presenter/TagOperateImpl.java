/*
 * Presenter for the tag-operation screen; the constructor ignores its view, and every method is
 * empty.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhfexample.base.BaseView;

public class TagOperateImpl implements TagOperateContract.TagOperatePresenter {


    public TagOperateImpl(BaseView view) {
    }

    @Override
    public void attachView(BaseView view) {

    }

    @Override
    public void detachView() {

    }
}
