/*
 * Contract for the tag write screen: reading and writing one memory bank of a tag matched by a
 * filter, and writing a new EPC.
 */
package com.mibedor.uhfexample.presenter;

import com.mibedor.uhfexample.base.BasePresenter;
import com.mibedor.uhfexample.base.BaseView;

public interface WriteContract {
    interface WriteView extends BaseView{

    }

    interface WritePresenter extends BasePresenter{

        /**
         * The filter data comes last here, but in readTag it comes before filterBank, so a caller
         * must not copy one argument order to the other.
         */
        boolean writeTag(String data, int count, int address, int bank, String password, int filterBank, int filterAddress, int filterLength, String filterData);

        String readTag(String password, int bank, int address, int count, String filterData, int filterBank, int filterAddress, int filterLength);

        /**
         * @return if Operation is successful
         */
        boolean writeDataToEpc(String data, int power, int writeEPCLength, String accessPWStr);
    }
}
