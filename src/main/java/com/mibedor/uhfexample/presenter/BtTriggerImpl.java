/*
 * Drives the Bluetooth trigger settings screen by reading device details from the UHF manager on a
 * background thread and handing them to the view on the main thread. getBTTriggerInfo starts a
 * one-off read and a 60-second battery poll, and both subscriptions go into allDisposable.
 * detachView disposes them and removes the trigger key listener that the constructor added.
 * Battery text is pushed only while the view is visible and the settings tab is current. Polling
 * pauses while MyApp.ifUpdateFirmwareOrInventory is set.
 */
package com.mibedor.uhfexample.presenter;

import android.bluetooth.BluetoothDevice;
import android.content.res.Resources;

import com.melvatra.uhf.MConstant;
import com.melvatra.uhf.TriggerKeyListener;
import com.mibedor.uhf.UHFManager;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.base.BaseView;
import com.mibedor.uhfexample.bean.BlueToothTriggerInfo;
import com.mibedor.uhfexample.util.MLog;
import com.mibedor.uhfexample.util.MUtil;
import com.mibedor.uhfexample.view.fragment.SettingFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BtTriggerImpl implements BtTriggerContract.BtTriggerPresenter, TriggerKeyListener {

    private BtTriggerContract.BtTriggerView btTriggerView;
    /**
     * Holds both subscriptions made by getBTTriggerInfo, and each call to it adds another pair.
     * The poll clears the list when it finds Bluetooth disconnected.
     */
    private List<Disposable> allDisposable = new ArrayList<>();

    public BtTriggerImpl(BtTriggerContract.BtTriggerView btTriggerView) {
        this.btTriggerView = btTriggerView;
        // Registering here lets getTriggerKeyAction fire as soon as the presenter exists; only
        // detachView undoes it.
        getUHFManager().addTriggerKeyListener(this);
    }

    @Override
    public void detachView() {
        getUHFManager().removeTriggerKeyListener(this);
        for (Disposable disposable : allDisposable) {
            disposable.dispose();
        }
    }

    private UHFManager getUHFManager() {
        return MyApp.getMyApp().getUHFManager();
    }

    @Override
    public void getBTTriggerInfo() {

        // Runs on a new thread and emits one BlueToothTriggerInfo. An exception thrown while
        // reading shows the failed string instead of updating the view.
        Disposable mDisp = Observable.create(emitter -> {
            BluetoothDevice bluetoothDevice = MyApp.getMyApp().getConnectedDevice();
            String blueName = null;
            String blueAdd = null;
            // With no connected device, the name and address reach the info object as null.
            if (null != bluetoothDevice) {
                blueName = bluetoothDevice.getName();
                blueAdd = bluetoothDevice.getAddress();
            }
            byte mode = getUHFManager().getTriggerMode();
            Resources res = MyApp.getMyApp().getResources();
            String modeName;
            // The UHF and EX25 modes have their own text. Any other value shows the unknown-mode
            // text.
            switch (mode) {
                case MConstant.UHF_MODE:
                    modeName = res.getString(R.string.current_uhf_mode);
                    break;
                case MConstant.EX25_MODE:
                    modeName = res.getString(R.string.current_ex25_mode);
                    break;
                default:
                    modeName = res.getString(R.string.current_unknown_mode);
                    break;
            }
            String sn = getUHFManager().getBlueToothTriggerSN();
            String hardVer = getUHFManager().getBTHardwareVer();
            String softVer = getUHFManager().getBTMBFirmwareVer();
            byte[] bytes = getUHFManager().getInvVoiceParam();//格式：[0]Boolean(1byte),[1]音量大小(1byte)
            boolean isInvVoiceOpen = false;
            byte volume = 0;
            // The voice parameter is two bytes: an on/off flag, then the volume. Anything but 0x01
            // counts as off, and a volume outside 0 to 3 becomes 0, so bytes {1, 5} give on with
            // volume 0. A null array gives off with volume 0.
            if (null != bytes) {
                isInvVoiceOpen = bytes[0] == 0x01;
                MLog.e("isInvVoiceOpen = " + bytes[0]);
                volume = bytes[1];
                if (volume > 3 || volume < 0) {
                    volume = 0;
                }
            }
            boolean isInvLampParam = getUHFManager().isInvLampInstructOpen();
            boolean isFanOpen = getUHFManager().getFanSwitch();
            BlueToothTriggerInfo triggerInfo;
            triggerInfo = new BlueToothTriggerInfo(sn, blueName, blueAdd, modeName, hardVer, softVer, volume, isInvVoiceOpen, isInvLampParam, isFanOpen);
            emitter.onNext(triggerInfo);
            // Takes a battery reading right away rather than waiting 60 seconds for the first
            // timer tick.
            getOnceBTBatteryLevel();//立即显示手枪电池和pda电池状态
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    btTriggerView.initInfo((BlueToothTriggerInfo) info);
                }, throwable -> MUtil.show(R.string.failed));
        allDisposable.add(mDisp);
        // The first tick comes 60 seconds after subscribing, then one every 60 seconds. A tick
        // does nothing while a firmware update or inventory is running. If Bluetooth is
        // disconnected, it disposes every subscription in the list, itself included, so
        // getBTTriggerInfo must be called again to resume polling.
        Disposable observableEx = Observable
                .interval(60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!MyApp.ifUpdateFirmwareOrInventory) {
                        if (MyApp.ifConnectBlue) {
                            getOnceBTBatteryLevel();//每60秒查询获取一次电量数据，当在升级固件时不查询
                        } else {
                            //当没有连接蓝牙时则退出定时查询电池状态
                            for (Disposable disposable : allDisposable) {
                                disposable.dispose();
                            }
                            allDisposable.clear();
                        }
                    }
                }, throwable -> MUtil.show(R.string.failed));
        allDisposable.add(observableEx);
    }

    /**
     * Reads the battery only when the view reports itself visible and the current tab fragment's
     * simple class name matches SettingFragment. powers[0] is parsed as a boolean to pick the
     * charging or not-charging text, and powers[1] is inserted as it is. For example, {"true",
     * "80"} formats power_notice with the charging string and "80". A null result leaves the
     * display unchanged.
     */
    private void getOnceBTBatteryLevel() {
        //获取一次蓝牙手枪的电池状态
        boolean isBtTriggerFragment = MyApp.getMyApp().getCurrentTabFragment().getClass().getSimpleName().equals(SettingFragment.class.getSimpleName());
        MLog.e(" getOnceBTBatteryLevel  isBtTriggerFragment = " + isBtTriggerFragment
                + " MyApp.getMyApp().getCurrentTabFragment().getClass().getSimpleName() = " + MyApp.getMyApp().getCurrentTabFragment().getClass().getSimpleName());
        if (btTriggerView.isVisibility() && isBtTriggerFragment) {
            String[] powers = getUHFManager().getBTBatteryLevel();
            if (powers != null) {
                String str;
                Resources res = MyApp.getMyApp().getResources();
                String charging = res.getString(Boolean.parseBoolean(powers[0]) ? R.string.charging : R.string.nocharge);
                str = String.format(res.getString(R.string.power_notice), charging, powers[1]);
                MLog.e("str = " + str);
                btTriggerView.refreshBatteryLev(str);
            }
        }
    }

    @Override
    public boolean setFanSwitch(boolean isOpen) {
        // Each setter here passes true as the final argument to the manager and returns the
        // manager's success flag.
        return getUHFManager().setFanSwitch(isOpen, true);
    }

    @Override
    public boolean setInvLampInstructParam(boolean isOpen) {
        return getUHFManager().setInvLampPara(isOpen, true);
    }

    @Override
    public boolean setInventoryVoiceParam(boolean isOpen, int volume) {
        return getUHFManager().setInvVoiceParam(isOpen, volume, true);
    }

    @Override
    public void getTriggerKeyAction(int keyAction) {
        // Every key action is forwarded, unlike the inventory presenter, which reacts only to
        // the trigger key's release.
        btTriggerView.showKeyAction(keyAction);
    }

    /**
     * The view is bound in the constructor, so this does nothing.
     */
    @Override
    public void attachView(BaseView view) {
    }
}
