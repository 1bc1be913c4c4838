/*
 * Holds one process-wide set of inventory flags and the current BackResult receiver behind
 * getInstance. The fields are volatile so a value set on one thread is seen by the others, and
 * destroyThread puts all three back to their starting values.
 */
package com.mibedor.uhfexample.result;

/**
 * Shared inventory state: whether an inventory or a tag search is running, and which screen
 * receives the results.
 */
public class GetRFIDThread {
    private static final GetRFIDThread instance = new GetRFIDThread();

    private volatile boolean ifPostMsg = false;
    private volatile boolean searchTag = false;
    private volatile BackResult backResult;

    private GetRFIDThread() {
    }

    public static GetRFIDThread getInstance() {
        return instance;
    }

    public void setIfPostMsg(boolean ifPostMsg) {
        this.ifPostMsg = ifPostMsg;
    }

    public boolean isIfPostMsg() {
        return ifPostMsg;
    }

    public void setBackResult(BackResult backResult) {
        this.backResult = backResult;
    }

    public void setSearchTag(boolean searchTag) {
        this.searchTag = searchTag;
    }

    public void destroyThread() {
        ifPostMsg = false;
        searchTag = false;
        backResult = null;
    }
}
