/*
 * Wraps the system Bluetooth adapter for two jobs: listing devices and opening an RFCOMM socket on
 * the SPP service UUID, with the outcome reported through SocketCallback. Listing hands over the
 * bonded devices, then forwards ACTION_FOUND broadcasts to the listener while discovery runs. The
 * listener and the receiver flag are shared state. findAllBlueToothDevice sets them;
 * releaseResource unregisters, cancels discovery and clears the listener, so it belongs after each
 * find.
 */
package com.mibedor.uhfexample.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;
import java.util.UUID;

/**
 * Bluetooth discovery and the serial (SPP) socket connection to the reader.
 */
@SuppressLint("MissingPermission")
public class BluetoothUtil {
    /**
     * The well-known Serial Port Profile UUID; the socket is opened against this service record.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    private BlueToothDeviceListener deviceListener;
    /**
     * Makes the receiver register only once, so releaseResource unregisters only one that was
     * registered; unregistering an unregistered receiver throws IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The listener may already be cleared by releaseResource, in which case found
                // devices are dropped.
                if (device != null && deviceListener != null) {
                    deviceListener.getNewBlueDevices(device);
                }
            }
        }
    };

    public BluetoothUtil(Context context) {
        this.context = context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager.getAdapter();
    }

    public boolean ifBlueToothEnabled() {
        // getAdapter returns null on hardware without Bluetooth.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    /**
     * Hands over the bonded devices first, then starts discovery; each device it finds goes to
     * getNewBlueDevices until stopFindBlueToothDevice or releaseResource.
     */
    public void findAllBlueToothDevice(BlueToothDeviceListener listener) {
        deviceListener = listener;
        listener.getBondedDevice(bluetoothAdapter.getBondedDevices());
        if (!receiverRegistered) {
            context.registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            receiverRegistered = true;
        }
        // A discovery already running is cancelled first so startDiscovery begins a fresh scan.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    public void stopFindBlueToothDevice() {
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * Blocks until the connection is made or fails, so call it off the main thread. actionType is
     * 1 with the connected socket, -1 when bonding could not start, -2 when connecting failed.
     */
    public void createBluetoothSocket(BluetoothDevice device, SocketCallback callback) {
        // An unbonded device must at least start bonding, which createBond reports with true; the
        // connect below then follows at once.
        if (device.getBondState() != BluetoothDevice.BOND_BONDED && !device.createBond()) {
            callback.onResult(null, -1);
            return;
        }
        BluetoothSocket socket = null;
        boolean connected = false;
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // connect blocks until the link is up or throws IOException.
            socket.connect();
            connected = true;
        } catch (IOException e) {
            MLog.e("socket connect failed: " + e.getMessage());
            // A socket that failed to connect is closed, and the callback gets null instead of it.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The callback runs once, outside the try, after the socket's state is settled.
        if (connected) {
            callback.onResult(socket, 1);
        } else {
            callback.onResult(null, -2);
        }
    }

    public void releaseResource() {
        if (receiverRegistered) {
            context.unregisterReceiver(foundReceiver);
            receiverRegistered = false;
        }
        stopFindBlueToothDevice();
        deviceListener = null;
    }

    public interface SocketCallback {
        void onResult(BluetoothSocket socket, int actionType);
    }
}
