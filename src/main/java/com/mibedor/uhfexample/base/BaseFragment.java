/*
 * Base class for fragments that pair a presenter P with a view binding T. onCreateView makes the
 * presenter once through getPresenter and attaches this fragment as its view, then inflates T by
 * reflection. onViewCreated calls init and subscribes to RxBus messages that route to
 * updateFilterData or refreshUi. onDestroyView unsubscribes, detaches the presenter and sets it to
 * null, so the next onCreateView builds a new one. binding is created only while null and is not
 * cleared, so a recreated view returns the first root.
 */
package com.mibedor.uhfexample.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.bean.MessageEvent;
import com.mibedor.uhfexample.util.MLog;
import com.mibedor.uhfexample.util.RxBus;

import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

/**
 * description :Fragment基类
 */
public abstract class BaseFragment<P extends BasePresenter, T extends ViewBinding>
        extends Fragment implements CommonInterface {

    protected P presenter;

    /**
     * Defaults to false; subclasses override these hooks.
     */
    public boolean isInventrying() {
        return false;
    }

    public void showing() {
    }

    protected MyApp myApp = MyApp.getMyApp();

    protected abstract P getPresenter();

    protected T binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (presenter == null) {
            presenter = getPresenter();
            // The cast requires the concrete subclass to implement BaseView, or a
            // ClassCastException is thrown here.
            presenter.attachView((BaseView) this);
        }

        reflectInitLayoutView(container);

        return binding.getRoot();
    }

    // 通过反射调用泛型参数T(ViewBinding)的静态inflate方法创建binding
    private void reflectInitLayoutView(ViewGroup container) {

        if (binding == null) {
            // The cast works only when the concrete class directly extends BaseFragment with
            // concrete type arguments. Index 1 is T, the binding class.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            Class<T> tClazz = (Class<T>) type.getActualTypeArguments()[1];
            Method method = null;

            try {
                method = tClazz.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                // inflate is static, so the target is null. false keeps the view from being
                // attached to the container.
                binding = (T) method.invoke(null, getLayoutInflater(), container, false);
            } catch (NoSuchMethodException e) {
                // Any reflection failure only prints a stack trace and leaves binding null, so
                // binding.getRoot() in onCreateView throws a NullPointerException.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init(view);

        subscribeFilterData();

    }

    private void subscribeFilterData() {
        Disposable dispose =
                RxBus.getDefault()
                        .autoSubscription(new RxBus.BusListener() {
                                              @Override
                                              public void onDataListener(MessageEvent messageEvent) {
                                                  // Message 1 must carry a FilterData in msgData,
                                                  // message 3 triggers refreshUi, and any other value
                                                  // is ignored.
                                                  switch (messageEvent.whatMsg) {
                                                      case 1:
                                                          MLog.e("come to here");
                                                          FilterData filterData = (FilterData) messageEvent.msgData;
                                                          updateFilterData(filterData.getData(), filterData.isDataBank());
                                                          break;

                                                      case 3:
                                                          refreshUi();
                                              }
                                          }
                }
                        );

        // The subscription is keyed by this fragment and removed in onDestroyView, so a view made
        // again subscribes once more without doubling.
        RxBus.getDefault().addSubscription(this, dispose);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing again here covers a fragment that is destroyed after its view; it is keyed
        // by the same fragment.
        RxBus.getDefault().unSubscribe(this);
    }

    /**
     * No-op hook that receives the filter text and the data-bank flag from message 1.
     */
    protected void updateFilterData(String data, boolean isDataBank) {

    }

    protected void refreshUi() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getDefault().unSubscribe(this);

        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
    }

    /**
     * Default no-op click handler that subclasses may override.
     */
    public void onClick(View v) {

    }
}
