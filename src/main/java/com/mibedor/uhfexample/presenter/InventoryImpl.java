/*
 * Runs tag inventory for the inventory screen and tallies what the reader returns. startInventory
 * raises the shared inventory flag and starts a sound thread and the reader. Each result reaches
 * getInventoryData, which counts a per-second read rate and passes the result to postResult, which
 * updates the key list and the per-tag map. stopInventory halts the reader and ends the sound
 * thread. The timing fields let a stopped run resume its elapsed time.
 */
package com.mibedor.uhfexample.presenter;

import android.os.SystemClock;

import com.melvatra.uhf.InventoryDataInfo;
import com.melvatra.uhf.MConstant;
import com.melvatra.uhf.TriggerKeyListener;
import com.mibedor.uhf.UHFManager;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.base.BaseView;
import com.mibedor.uhfexample.bean.TagBankInfo;
import com.mibedor.uhfexample.result.GetRFIDThread;
import com.mibedor.uhfexample.util.MLog;
import com.mibedor.uhfexample.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryImpl implements InventoryContract.InventoryPresenter, InventoryDataInfo,TriggerKeyListener {

    private InventoryContract.InventoryView mInventoryView;

    private Map<String, TagBankInfo> tagBankInfoMap = new HashMap<>();
    //数量
    private String readNumber, tagNumber;
    //总时长-时：分：秒
    private String takeTime;
    //时间间隔
    private long useTime;
    //开始计时时间
    private long startTime;
    private long pauseTime;
    //存放EPC
    private List<String> keyList = new ArrayList<>();

    private long lastTime;
    private long postDataTime = 0;
    /**
     * Both flags are volatile because the sound thread reads them while the presenter's methods
     * write them.
     */
    private volatile boolean ifSoundThreadAlive = true;
    private volatile boolean ifHaveTag = false;

    public InventoryImpl(BaseView view) {
        mInventoryView = (InventoryContract.InventoryView) view;
        getUHFManager().addTriggerKeyListener(this);
    }

    @Override
    public void detachView() {
        mInventoryView = null;
        getUHFManager().inventoryDataGet(null);
        getUHFManager().removeTriggerKeyListener(this);
    }

    private UHFManager getUHFManager() {
        return MyApp.getMyApp().getUHFManager();
    }


    @Override
    public void startInventory() {
        MyApp.ifUpdateFirmwareOrInventory = true;
        // Must be set before playSound, since a thread started while this is false exits at once.
        ifSoundThreadAlive = true;
        playSound();
        getUHFManager().startInventoryTag();
        startINVTime = System.currentTimeMillis();
        // Subtracting pauseTime resumes the clock. After a 5000 ms run, a restart at T gives
        // startTime T - 5000, so calculatingTime(T + 2000) yields 7000.
        startTime = startINVTime - pauseTime;

        GetRFIDThread.getInstance().setIfPostMsg(true);
        mInventoryView.setViewEnabled(false);
    }

    @Override
    public void stopInventory() {
        // Clearing ifSoundThreadAlive makes the sound loop break out on its next pass.
        ifHaveTag = false;
        ifSoundThreadAlive = false;
        getUHFManager().stopInventory();
        GetRFIDThread.getInstance().setIfPostMsg(false);
        mInventoryView.setViewEnabled(true);
        MyApp.ifUpdateFirmwareOrInventory = false;
    }

    @Override
    public void clearDatas() {
        pauseTime = 0;
        useTime = 0;
        mInventoryView.clearData(takeTime, tagNumber, readNumber);
    }

    @Override
    public boolean inventoryModeSet(int inventoryMode, boolean saveToBank) {
        return getUHFManager().inventoryModeSet(inventoryMode, saveToBank);
    }

    @Override
    public int inventoryModeGet() {
        return getUHFManager().inventoryModeGet();
    }

    @Override
    public boolean inventoryTagBankSet(int memBank, boolean isSelect) {
        // The two zero arguments are fixed; only the bank and the select flag come from the
        // caller.
        return getUHFManager().inventoryTagBankSet(memBank, 0, 0, isSelect);
    }

    @Override
    public int inventoryTagBankGet() {
        int[] bank = getUHFManager().inventoryTagBankGet();
        // With no bank data the result falls back to 0; otherwise the first element is used.
        if (bank == null) {
            return 0;
        }
        return bank[0];
    }

    @Override
    public long getPauseTime() {
        return pauseTime;
    }

    @Override
    public long getUseTime() {
        return useTime;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public String getTakeTime() {
        return takeTime;
    }

    @Override
    public String getTagNumber() {
        return tagNumber;
    }

    @Override
    public String getReadNumber() {
        return readNumber;
    }

    @Override
    public void calculatingTime(long currTime) {
        // pauseTime follows useTime so the next startInventory can resume from it. clearDatas
        // resets both to 0.
        useTime = currTime - startTime;
        pauseTime = useTime;
    }

    @Override
    public List<String> getList() {
        return keyList;
    }

    @Override
    public Map<String, TagBankInfo> getTagMap() {
        return tagBankInfoMap;
    }

    private long startINVTime = 0;

    private long readRate = 0;

    @Override
    public void postInventoryRate(long rate) {

    }

    public void postResult(String[] Info) {
        if (Info != null && Info.length > 0) {
            // postDataTime marks the latest result for the sound loop's timeout.
            postDataTime = SystemClock.elapsedRealtime();
            ifHaveTag = true;

            String tid = Info[0];
            String epc = Info[1];
            String itemKey;
            // When currentInventoryDataType is above 0, tags are keyed by TID; otherwise they are
            // keyed by EPC.
            boolean isTidKey = MyApp.currentInventoryDataType > 0;
            itemKey = isTidKey ? tid : epc;
            TagBankInfo tagInfo = tagBankInfoMap.get(itemKey);
            // A new key gets read count 1 and is appended to keyList, which keeps first-seen
            // order. A repeat only increments the count, so one EPC read three times gives one
            // list entry with count 3.
            if (null == tagInfo) {
                tagInfo = new TagBankInfo(1, epc, tid);
                keyList.add(itemKey);
            } else {
                tagInfo.setReadNums(tagInfo.getReadNums() + 1);
            }

            tagBankInfoMap.put(itemKey, tagInfo);
            mInventoryView.updateUI();
        }
    }

    private void playSound() {
        ThreadUtil.getInstance().getExService().execute(() -> {
            // Beeps every 600 ms while tags keep arriving. lastTime is set after each beep, and
            // once it is more than 1000 ms past postDataTime, ifHaveTag is cleared until
            // postResult sets it again. For a single read at time 0, beeps end near 600 and 1200
            // ms, and the check at 1200 stops them.
            while (MyApp.ifOpenSound) {
                if (!ifSoundThreadAlive) {
                    break;
                }

                if (ifHaveTag) {
                    if (lastTime != 0 && lastTime - postDataTime > 1000) {
                        ifHaveTag = false;
                        continue;
                    }
                    MyApp.getMyApp().playSound();
                    SystemClock.sleep(600);
                    lastTime = SystemClock.elapsedRealtime();
                }

            }
        });
    }

    @Override
    public void getInventoryData(String[] Info) {
        long currTime = System.currentTimeMillis();

        // Once 1000 ms have passed since startINVTime, the count so far is reported and reset, and
        // the result arriving at that moment is not counted. For example, 37 results in the first
        // second report 37. Before startInventory runs, startINVTime is 0 and no rate is reported.
        if (startINVTime != 0 && currTime - startINVTime >= 1000) {
            mInventoryView.getInventoryRate(readRate);
            readRate = 0;
            startINVTime = currTime;
        } else if (Info != null) {
            readRate++;
        }

        postResult(Info);
    }

    @Override
    public void addInventoryDataGetListener() {
        getUHFManager().inventoryDataGet(this);
    }

    @Override
    public void getTriggerKeyAction(int keyAction) {
        // Only the trigger key's release reaches the view, and not while ifInventoryOrScan is
        // set.
        if (MConstant.TRIGGER_KEY_UP == keyAction) {//扳机键触发事件
            MLog.e(" keyAction = " + keyAction + " ifInventoryOrScan = " + MyApp.ifInventoryOrScan);
            if (!MyApp.ifInventoryOrScan) {
                mInventoryView.triggerKeyDown();
            }
        }
    }

    @Override
    public void attachView(BaseView view) {
    }
}
