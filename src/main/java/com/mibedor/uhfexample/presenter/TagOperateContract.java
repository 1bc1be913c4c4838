/*
 * Declares the view and presenter contract for the tag-operation screen, with no members beyond
 * their bases.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhfexample.base.BasePresenter;
import com.mibedor.uhfexample.base.BaseView;

public interface TagOperateContract {
    interface TagOperateView extends BaseView{

    }
    interface TagOperatePresenter extends BasePresenter{

    }
}
