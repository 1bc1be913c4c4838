/*
 * Declares the inventory screen. The presenter starts and stops tag reading and tracks timing and
 * per-tag read counts, and it feeds the view UI refreshes, read rates and trigger presses.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhfexample.base.BasePresenter;
import com.mibedor.uhfexample.base.BaseView;
import com.mibedor.uhfexample.bean.TagBankInfo;

import java.util.List;
import java.util.Map;

public interface InventoryContract {
    interface InventoryView extends BaseView {

        void updateUI();
        void clearData(String takeTime,String tagNumber,String readNumber);
        /**
         * Receives the count of results in the last second or more of inventory.
         */
        void getInventoryRate(long rate);

        void setSpModeEnabled(boolean enabled);
        void setViewEnabled(boolean enabled);
        void setClearEnabled(boolean enabled);

        void triggerKeyDown();

    }

    interface  InventoryPresenter extends BasePresenter{
        void startInventory();
        void stopInventory();

        void clearDatas();
        boolean inventoryModeSet(int inventoryMode, boolean saveToBank);
        int inventoryModeGet() ;

        boolean inventoryTagBankSet(int memBank, boolean isSelect);

        int inventoryTagBankGet();

        /**
         * Takes a time on the same clock as the start time and stores the elapsed time, so a later
         * start continues from it.
         */
        void calculatingTime(long time);

        long getPauseTime();

        long getUseTime();

        long getStartTime();

        String getTakeTime();

        String getTagNumber();

        String getReadNumber();

        /**
         * Info[0] is the TID and Info[1] the EPC. A null or empty array is ignored.
         */
        void postResult(String[] Info);
        void addInventoryDataGetListener();
        //存放EPC
        List<String> getList();

        /**
         * Maps each key in getList to its tag info and read count.
         */
        Map<String, TagBankInfo> getTagMap();
        void postInventoryRate(long rate);
    }
}
