/*
 * Presenter for the write screen. Each method hands its arguments unchanged to the reader's
 * UHFManager and returns its result, so success, failure and read data are all decided there. The
 * manager is looked up through MyApp on every call and is not cached. The view reference is stored
 * only to be cleared in detachView; no method here calls it, so these calls return directly to the
 * caller and do not go through the view.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhf.UHFManager;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.base.BaseView;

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
    public boolean writeTag(String data, int count, int address, int bank, String password, int filterBank, int filterAddress, int filterLength, String filterData) {
        // The arguments keep the interface's order, so the data comes first and the four filter
        // values last.
        return getUHFManager().writeTag(
                data,
                count,
                address,
                bank,
                password,
                filterBank,
                filterAddress,
                filterLength,
                filterData);
    }

    @Override
    public String readTag(String password, int bank, int address, int count, String filterData, int filterBank, int filterAddress, int filterLength) {
        // Arguments go through in readTag's own order, with filterData placed before filterBank,
        // which differs from writeTag.
        return getUHFManager().readTag(
                password,
                bank,
                address,
                count,
                filterData,
                filterBank,
                filterAddress,
                filterLength
        );
    }

    @Override
    public boolean writeDataToEpc(String data, int power, int writeEPCLength, String accessPWStr) {
        // The power and the EPC length are passed through as given; no range is checked here.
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
