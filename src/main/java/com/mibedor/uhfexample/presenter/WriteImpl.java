package com.mibedor.uhfexample.presenter;

import com.mibedor.uhf.UHFManager;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.base.BaseView;

/**
 * Thin presenter that forwards every tag call to the shared UHFManager. The view is only stored
 * and cleared.
 */
public class WriteImpl implements WriteContract.WritePresenter {
    private WriteContract.WriteView mWriteView;
    public WriteImpl(BaseView view) {
        this.mWriteView = (WriteContract.WriteView) view;
    }

    @Override
    public void detachView() {
        mWriteView = null;
    }

    private UHFManager getUHFManager() {
        return MyApp.getMyApp().getUHFManager();
    }

    @Override
    public boolean writeTag(String writeData, int writeDataLen, int writeDataAddr, int accessPasswordValue, String tagIDFilterValue, int membankFilterValue, int addrFilterValue, int dataLenFilterValue, String dataFilterValue) {
        // The order must match UHFManager.writeTag. Most arguments are ints, so a swapped pair
        // still compiles.
        return getUHFManager().writeTag(
                writeData,
                writeDataLen,
                writeDataAddr,
                accessPasswordValue,
                tagIDFilterValue,
                membankFilterValue,
                addrFilterValue,
                dataLenFilterValue,
                dataFilterValue);
    }

    @Override
    public String readTag(String dataTemp, int readData, int readDataAddr, int readDataLen, String defEpc, int memBank, int addrLen, int accessPassword) {
        // Same rule for readTag: there are six ints, and swapping two of them goes unnoticed by
        // the compiler.
        return getUHFManager().readTag(
                dataTemp,
                readData,
                readDataAddr,
                readDataLen,
                defEpc,
                memBank,
                addrLen,
                accessPassword
        );
    }

    @Override
    public boolean writeDataToEpc(String data, int power, int writeEPCLength, String accessPWStr) {
        // The arguments pass through unchanged. The return value is the manager's success flag.
        return getUHFManager().writeDataToEpc(
                data,
                power,
                writeEPCLength,
                accessPWStr);
    }

    @Override
    public void attachView(BaseView view) {

    }
}
