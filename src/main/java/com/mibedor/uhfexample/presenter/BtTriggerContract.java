/*
 * Defines the two sides of the Bluetooth trigger screen: the presenter reads and writes trigger
 * settings through the reader manager, and it pushes device info, battery text and key presses
 * back to the view.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.base.BasePresenter;
import com.mibedor.uhfexample.base.BaseView;
import com.mibedor.uhfexample.bean.BlueToothTriggerInfo;

public interface BtTriggerContract {
    interface BtTriggerView extends BaseView {
        /**
         * Called on the main thread with the info that getBTTriggerInfo gathered.
         */
        void initInfo(BlueToothTriggerInfo info);
        /**
         * 弹出提示框，显示按键的功能
         */
        void showKeyAction(int keyCode);
        /**
         * 重新连接蓝牙后，刷新手枪电池显示
         * 和pda电量显示(需打开蓝牙连接界面才会显示)
         */
        void refreshBatteryLev(String str);
        /**
         * 返回当前的Fragment
         */
        BaseFragment getCurrentFragment();

        /**
         * 返回当前Fragment在前台和可见
         */
        boolean isVisibility();
    }

    interface BtTriggerPresenter extends BasePresenter {
        void getBTTriggerInfo();
        boolean setFanSwitch(boolean isOpen);
        boolean setInvLampInstructParam(boolean isOpen);
        boolean setInventoryVoiceParam(boolean isOpen, int volume);

    }
}
