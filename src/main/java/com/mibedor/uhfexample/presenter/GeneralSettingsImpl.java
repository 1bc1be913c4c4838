/*
 * Backs the general settings screen by passing reader settings calls through to the shared UHF
 * manager. initConfig reads the power and frequency mode on a new thread, stores them in the
 * UHFParamBean singleton and hands them to the view on the main thread. mDisp keeps that
 * subscription so detachView can cancel it. The remaining methods are synchronous getters and
 * setters that return the manager's result directly.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhf.UHFManager;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.base.BaseView;
import com.mibedor.uhfexample.bean.UHFParamBean;
import com.mibedor.uhfexample.util.MLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class GeneralSettingsImpl implements GeneralSettingsContract.GeneralSettingsPresenter {

    private GeneralSettingsContract.GeneralSettingsView mGeneralSettingsView;
    /**
     * Only the subscription from the latest initConfig call is kept.
     */
    private Disposable mDisp;

    public GeneralSettingsImpl(BaseView view) {
        mGeneralSettingsView = (GeneralSettingsContract.GeneralSettingsView) view;
    }

    @Override
    public void detachView() {
        mGeneralSettingsView = null;
        // Disposing stops a result still in flight from reaching the view that was just set to
        // null. A null mDisp means initConfig was never called.
        if (null != mDisp) {
            mDisp.dispose();
        }
    }

    private UHFManager getUHFManager() {
        return MyApp.getMyApp().getUHFManager();
    }

    @Override
    public void initConfig() {

        mDisp = Observable.create((ObservableEmitter<Object> emitter) -> {

            UHFParamBean bean = UHFParamBean.getInstance();

            int power = getUHFManager().powerGet();

            int setFre = getUHFManager().frequencyModeGet();

            // The values are written into the shared singleton, so the bean keeps the last values
            // read.
            bean.setPower(power);
            bean.setFrequency(setFre);

            MLog.e(" power = " + power + " setFre = " + setFre);

            emitter.onNext(bean);

        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    UHFParamBean bean = (UHFParamBean) o;
                    mGeneralSettingsView.allConfigUpdate(bean.getPower(), bean.getFrequency());
                });

    }

    @Override
    public boolean sessionModeSet(int mode) {
        // The session mode is always applied with true as the flag, while powerSet,
        // frequenceRangeSet and inventoryWaitTimeSet pass the caller's flag through.
        return getUHFManager().sessionModeSet(mode, true);
    }

    @Override
    public int sessionModeGet() {
        return getUHFManager().sessionModeGet();
    }

    @Override
    public boolean inventoryWaitTimeSet(int interval1, int interval2, boolean effective) {
        return getUHFManager().inventoryWaitTimeSet(interval1, interval2, effective);
    }

    @Override
    public int[] inventoryWaitTimeGet() {
        return getUHFManager().inventoryWaitTimeGet();
    }

    @Override
    public boolean frequenceRangeSet(int[] range, int setFre, boolean effective) {
        return getUHFManager().frequenceRangeSet(range, setFre, effective);
    }

    @Override
    public int[] frequenceRangeGet() {
        return getUHFManager().frequenceRangeGet();
    }

    @Override
    public int frequencyModeGet() {
        return getUHFManager().frequencyModeGet();
    }

    @Override
    public boolean frequencyModeSet(int mode) {
        // Unlike the other setters, this passes no flag for the frequency mode.
        return getUHFManager().frequencyModeSet(mode);
    }

    @Override
    public int powerGet() {
        return getUHFManager().powerGet();
    }

    @Override
    public boolean powerSet(int power, boolean effective) {
        return getUHFManager().powerSet(power, effective);
    }

    @Override
    public boolean setFanSwitch(boolean isOpen) {
        return getUHFManager().setFanSwitch(isOpen, true);
    }

    @Override
    public void attachView(BaseView view) {
    }
}
