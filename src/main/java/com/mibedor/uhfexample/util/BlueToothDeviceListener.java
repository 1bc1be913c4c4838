package com.mibedor.uhfexample.util;

import android.bluetooth.BluetoothDevice;

import java.util.Set;

/**
 * Receives the devices found by BluetoothUtil.findAllBlueToothDevice: the bonded ones once, then
 * each device discovery finds, on the main thread.
 */
public interface BlueToothDeviceListener {
    void getBondedDevice(Set<BluetoothDevice> bondedDeviceSet);

    void getNewBlueDevices(BluetoothDevice device);
}
