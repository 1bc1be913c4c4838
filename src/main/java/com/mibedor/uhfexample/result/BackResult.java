package com.mibedor.uhfexample.result;

/**
 * Receiver of inventory results, registered with GetRFIDThread.
 */
public interface BackResult extends OnKeyDownListener {
    void postResult(String[] result);

    void postInventoryRate(long rate);
}
