/*
 * Carries one tag's EPC and TID strings with a read count. All three are set together in the
 * constructor and can each be replaced afterwards, with readNums accepting any int and the strings
 * any value, null included.
 */
package com.mibedor.uhfexample.bean;

public class TagBankInfo {
    private int readNums;
    private String epcData;
    private String tidData;

    public TagBankInfo(int readNums, String epcData, String tidData) {
        this.readNums = readNums;
        this.epcData = epcData;
        this.tidData = tidData;
    }

    public int getReadNums() {
        return readNums;
    }

    public void setReadNums(int readNums) {
        this.readNums = readNums;
    }

    public String getEpcData() {
        return epcData;
    }

    public void setEpcData(String epcData) {
        this.epcData = epcData;
    }

    public String getTidData() {
        return tidData;
    }

    public void setTidData(String tidData) {
        this.tidData = tidData;
    }
}
