/*
 * Declares the general settings screen. The presenter wraps the reader's session, wait time,
 * frequency, power and fan calls, and the view is refreshed with power and frequency values.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhfexample.base.BasePresenter;
import com.mibedor.uhfexample.base.BaseView;

public interface GeneralSettingsContract {
    interface GeneralSettingsView extends BaseView {

        void refreshPower(int power);

        void refreshFrequency(int frequency);

        /**
         * Receives both values read by initConfig in a single call on the main thread.
         */
        void allConfigUpdate(int power, int frequency);
    }

    interface GeneralSettingsPresenter extends BasePresenter {

        void initConfig();

        boolean sessionModeSet(int mode);

        int sessionModeGet();

        boolean inventoryWaitTimeSet(int interval1, int interval2, boolean effective);

        int[] inventoryWaitTimeGet();

        boolean frequenceRangeSet(int[] range, int mode, boolean effective);


        int[] frequenceRangeGet();

        int frequencyModeGet();

        boolean frequencyModeSet(int mode);

        int powerGet();

        boolean powerSet(int power, boolean effective);

        boolean setFanSwitch(boolean isOpen);


    }

}
