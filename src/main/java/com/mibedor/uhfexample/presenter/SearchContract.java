/*
 * Declares the search screen. The presenter sets and clears a tag filter, starts and stops
 * reading, and plays sound by signal strength, while the view receives trigger presses and each
 * read result.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhfexample.base.BasePresenter;
import com.mibedor.uhfexample.base.BaseView;

public interface SearchContract {
    interface SearchView extends BaseView {
        void triggerKeyDown();

        void getInvData(String[] Info);
    }

    interface SearchPresenter extends BasePresenter {
        boolean setFilterData(int area, int start, int length, String data, boolean isInvert);

        boolean clearFilterData(byte bank, String data, boolean isEffective);

        boolean startInventoryTag();

        boolean stopInventory();

        boolean frequency91520MHZRangSet(boolean isEffective);

        void playSound(int strength);

        void addInventoryDataGetListener();
    }
}
