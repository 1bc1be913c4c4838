package com.mibedor.uhfexample.presenter;

import com.mibedor.uhfexample.base.BasePresenter;
import com.mibedor.uhfexample.base.BaseView;

public interface WriteContract {
    interface WriteView extends BaseView{

    }

    /**
     * WriteImpl forwards each of these calls to UHFManager with the arguments in the same order.
     */
    interface WritePresenter extends BasePresenter{

        boolean writeTag(String writeData, int writeDataLen, int writeDataAddr, int accessPasswordValue, String tagIDFilterValue, int membankFilterValue, int addrFilterValue, int dataLenFilterValue, String dataFilterValue);

        String readTag(String dataTemp, int readData, int readDataAddr, int readDataLen, String defEpc, int memBank, int addrLen, int accessPassword);

        /**
         * @return if Operation is successful
         */
        boolean writeDataToEpc(String data, int power, int writeEPCLength, String accessPWStr);
    }
}
