/*
 * Application subclass that holds state shared across the whole process: a static self-reference,
 * static mode flags, and instance fields the screens read and write, such as the connected device,
 * the UHF manager, the fragment lists and the current tab. onCreate sets the self-reference,
 * switches MLog output on from the debuggable flag, initializes MMKV storage and loads the beep
 * that playSound plays. getMyApp returns the instance only after onCreate has set it.
 */
package com.mibedor.uhfexample;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.media.SoundPool;

import com.mibedor.uhf.UHFManager;
import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.util.MLog;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class MyApp extends Application {
    private static MyApp myApp;

    public static byte[] MEMORY_BANKS = {0x1, 0x2, 0x3};

    public static boolean ifOpenSound = false;

    /**
     * Starts at -1. DataAdapter hides the TID row only when this value is 0, so -1 and every other
     * value show it.
     */
    public static int currentInventoryDataType = -1;

    public static boolean ifInventoryOrScan = false;  // true - 扫描条码   false - 盘点超高频

    public static boolean ifConnectBlue = false;  // true - 已经连接了蓝牙设备 false - 没有连接蓝牙设备

    public static boolean ifUpdateFirmwareOrInventory = false; // true - 固件升级模式

    private BluetoothDevice connectedDevice;

    private BaseFragment currentTabFragment;

    private List<BaseFragment> mainFragmentsList,settingsFragmentsList;

    private int soundID;
    private SoundPool soundPool;

    private List<BaseFragment> tagsFragmentsList;

    private UHFManager uhfManager;

    public BaseFragment getCurrentTabFragment() {
        return currentTabFragment;
    }

    public void setCurrentTabFragment(BaseFragment currentTabFragment) {
        this.currentTabFragment = currentTabFragment;
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    public void setConnectedDevice(BluetoothDevice device) {
        this.connectedDevice = device;
    }

    public static MyApp getMyApp(){
        return myApp;
    }

    public void setUHFManager(UHFManager uhf){
        this.uhfManager = uhf;
    }
    public UHFManager getUHFManager(){
        return this.uhfManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code that runs from here on can reach the instance through getMyApp.
        myApp = this;

        MLog.ifShown = isApkInDebug();

        // MMKV.initialize returns its storage root directory. It has to run before any MMKV
        // instance is used elsewhere in the app.
        String rootDir = MMKV.initialize(this);
        MLog.e("mmkv dir = " + rootDir);


        // The pool plays at most 10 streams at once, on the system audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // load returns the sound ID at once while decoding goes on in the background. A playSound
        // call that comes before loading finishes may produce no sound.
        soundID = soundPool.load(this, R.raw.beep, 1);
    }

    public List<BaseFragment> getMainFragmentsList() {
        return mainFragmentsList;
    }

    public void setMainFragmentsList(List<BaseFragment> mainFragmentsList) {
        this.mainFragmentsList = mainFragmentsList;
    }

    public List<BaseFragment> getTagsFragmentsList() {
        return tagsFragmentsList;
    }

    public void setTagsFragmentsList(List<BaseFragment> tagsFragmentsList) {
        this.tagsFragmentsList = tagsFragmentsList;
    }

    public List<BaseFragment> getSettingsFragmentsList() {
        return settingsFragmentsList;
    }

    public void setSettingsFragmentsList(List<BaseFragment> settingsFragmentsList) {
        this.settingsFragmentsList = settingsFragmentsList;
    }

    public void playSound() {
        // The arguments are left and right volume 1, priority 0, loop 0 (play once) and rate 1.
        soundPool.play(soundID, 1, 1, 0, 0, 1);
    }

    private boolean isApkInDebug() {
        boolean flag = false;
        try {
            // Any failure while reading the flag counts as a release build.
            flag = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception localException) {
            flag = false;
        }
        return flag;
    }

}
