/*
 * Presenter contract: attachView binds a view of type V, and detachView releases it.
 */
package com.mibedor.uhfexample.base;

/**
 * description : BasePresenter
 */
public interface BasePresenter<V extends BaseView> {



    void attachView(V view);

    void detachView();
}
