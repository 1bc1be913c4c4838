/*
 * Contract between the system settings screen and its presenter: firmware version, temperature and
 * return-loss display, firmware updates and module reset.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhfexample.base.BasePresenter;
import com.mibedor.uhfexample.base.BaseView;

import java.util.List;

public interface SystemSettingsContract {
    interface SystemSettingsView extends BaseView{
        /**
         * SystemSettingsImpl passes four strings, in this order: firmware version, hardware
         * version, module temperature and antenna return loss.
         */
        void showVersionInfo(String[] versionInfo);
        void getUpdateResult(boolean result);
        /**
         * Called after a firmware update or a reset finishes, but not after a failed main-board
         * update.
         */
        void goToReConnect();
        /**
         * Sent every five seconds, except while an update or reset is running.
         */
        void refreshTemperatureAndReturnLoss(String temperature, String returnLoss);

        void resetConfigResult(boolean settingsResult);

    }
    interface SystemSettingsPresenter extends BasePresenter{
        void initSettingsInfo();
        List<String> getBinFileName();
        void updateFirmware();

        void updateBTFirmware();

        /**
         * Must be called before updateFirmware or updateBTFirmware, because both build the file
         * path from this name.
         */
        void setBinName(String selectString);
        void reSetModuleConfig();
    }
}
