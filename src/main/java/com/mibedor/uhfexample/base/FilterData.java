/*
 * Value carried on RxBus for message 1: the filter text, plus a flag that BaseFragment passes on
 * to updateFilterData as isDataBank.
 */
package com.mibedor.uhfexample.base;

public class FilterData{
    private boolean dataBank;

    private String data;

    public FilterData(boolean dataBank, String data) {
        this.dataBank = dataBank;
        this.data = data;
    }

    public boolean isDataBank() {
        return dataBank;
    }

    public void setDataBank(boolean dataBank) {
        this.dataBank = dataBank;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
