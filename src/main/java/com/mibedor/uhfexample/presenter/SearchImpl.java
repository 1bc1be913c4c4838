package com.mibedor.uhfexample.presenter;

import com.melvatra.uhf.InventoryDataInfo;
import com.melvatra.uhf.MConstant;
import com.melvatra.uhf.TriggerKeyListener;
import com.mibedor.uhf.UHFManager;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.base.BaseView;

/**
 * Presenter for the search screen. It also receives trigger-key and inventory-data callbacks from
 * the UHF manager.
 */
public class SearchImpl implements SearchContract.SearchPresenter, TriggerKeyListener, InventoryDataInfo {
    private SearchContract.SearchView mSearchView;
    public SearchImpl(BaseView view) {
        this.mSearchView = (SearchContract.SearchView) view;
        // This registers during construction and only detachView unregisters, so every instance
        // must be detached or it keeps receiving key events.
        getUHFManager().addTriggerKeyListener(this);
    }

    @Override
    public void detachView() {
        mSearchView = null;
        // Passing null clears the data listener set by addInventoryDataGetListener.
        getUHFManager().inventoryDataGet(null);
        getUHFManager().removeTriggerKeyListener(this);
    }

    private UHFManager getUHFManager() {
        return MyApp.getMyApp().getUHFManager();
    }

    @Override
    public boolean setFilterData(int filterBank, int filterAddress, int filterLength, String filterData, boolean ifPersistence) {
        return getUHFManager().inventoryFilterData(filterBank, filterAddress, filterLength, filterData, ifPersistence);
    }

    @Override 
    public boolean clearFilterData(byte bank, String str, boolean isSave) {
        // The && chain stops at the first failure. If the filter call fails, frequency mode 3 and
        // power 33 are never sent.
        return setFilterData(bank, 0, 0, str, isSave)
                && getUHFManager().frequencyModeSet(3)
                && getUHFManager().powerSet(33, isSave);
    }

    @Override
    public boolean frequency91520MHZRangSet(boolean isSave) {
        // Power is always set first. The single-frequency range is only sent if that succeeds.
        boolean powerSet = getUHFManager().powerSet(25, isSave);
        int[] currentFreArr = { 915250 };
        int frequencyStep = 1;
        return powerSet && getUHFManager().frequenceRangeSet(currentFreArr, frequencyStep, isSave);
    }

    @Override
    public boolean startInventoryTag() {
        return getUHFManager().startInventoryTag();
    }

    @Override
    public boolean stopInventory() {
        return getUHFManager().stopInventory();
    }



    private long lastBeepTime, currentTime;
    /**
     * Throttles the beep by signal strength. Above 30 it beeps on every call. Above 20 it beeps at
     * most once per 300 ms, above 10 once per 600 ms, and above 0 once per 900 ms. At 0 or below it
     * is silent. For example, a strength of 15 with the last beep 500 ms ago stays silent.
     */
    public void playSound(int strength) {
        if (MyApp.ifOpenSound) {
            if (strength > 30) {
                MyApp.getMyApp().playSound();
                lastBeepTime = System.currentTimeMillis();
            } else if (strength > 20) {
                currentTime = System.currentTimeMillis();
                if (currentTime - lastBeepTime > 300) {
                    MyApp.getMyApp().playSound();
                    lastBeepTime = currentTime;
                }
            } else if (strength > 10) {
                currentTime = System.currentTimeMillis();
                if (currentTime - lastBeepTime > 600) {
                    MyApp.getMyApp().playSound();
                    lastBeepTime = currentTime;
                }
            } else if (strength > 0) {
                currentTime = System.currentTimeMillis();
                if (currentTime - lastBeepTime > 900) {
                    MyApp.getMyApp().playSound();
                    lastBeepTime = currentTime;
                }

            }
        }
    }

    @Override
    public void addInventoryDataGetListener() {
        getUHFManager().inventoryDataGet(this);
    }

    @Override
    public void getTriggerKeyAction(int keyCode) {
        // Only the trigger key's release is forwarded, and only while MyApp.ifInventoryOrScan is false.
        if (MConstant.TRIGGER_KEY_UP == keyCode && !MyApp.ifInventoryOrScan) {
            mSearchView.triggerKeyDown();
        }
    }

    @Override
    public void getInventoryData(String[] invData) {
        // This goes straight to the view; detachView removes this listener when it clears the view.
        mSearchView.getInvData(invData);
    }

    @Override
    public void attachView(BaseView view) {

    }

}
