/*
 * Lets the user choose the Bluetooth device that backs a UHFManager in three ways:
 * auto-reconnecting to the last saved device, picking from a list of bonded and discovered
 * devices, or scanning a QR code that holds the device address. Each path ends in
 * createSocketConnectToDevice. That method saves the device in MMKV and opens a socket on the
 * shared ThreadUtil pool. When a socket comes back, it stores a UHFManager and the device in
 * MyApp, then replaces this screen with MainActivity. A progress dialog shows while an attempt is
 * pending, and the two connect buttons are re-enabled when an attempt ends or when no automatic
 * attempt is made.
 */
package com.mibedor.uhfexample.view;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mibedor.uhf.UHFManager;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.adapter.BlueToothInfoAdapter;
import com.mibedor.uhfexample.base.BaseActivity;
import com.mibedor.uhfexample.databinding.ActivityBlueBinding;
import com.mibedor.uhfexample.util.BlueToothDeviceListener;
import com.mibedor.uhfexample.util.BluetoothUtil;
import com.mibedor.uhfexample.util.MLog;
import com.mibedor.uhfexample.util.MUtil;
import com.mibedor.uhfexample.util.RequestOpenUtil;
import com.mibedor.uhfexample.util.ThreadUtil;
import com.mibedor.uhfexample.zxing.CaptureActivity;
import com.tencent.mmkv.MMKV;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class BlueToothActivity extends BaseActivity {
    private ActivityBlueBinding blueBinding;
    private BlueToothInfoAdapter mBlueToothInfoAdapter;
    private BluetoothUtil mBlueToothUtil;
    /**
     * Backs the device list. It is rebuilt on each list-mode click and kept free of duplicates by
     * contains checks before each add.
     */
    private List<BluetoothDevice> allBlueToothDeviceInfo;
    /**
     * Created lazily by controlProgressDialog and set back to null after it is cancelled, so the
     * next show builds a fresh dialog.
     */
    private ProgressDialog progressDialog;
    private MMKV mmkv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blueBinding = ActivityBlueBinding.inflate(getLayoutInflater());
        setContentView(blueBinding.getRoot());

        mmkv = MMKV.defaultMMKV();

        // Clears the shared trigger-scan flag, so trigger releases in MainActivity start no
        // barcode scan until the switch key flips it again.
        MyApp.ifInventoryOrScan = false;

        mBlueToothUtil = new BluetoothUtil(this);

        // Location service is requested only when it is off. The result only produces a toast and
        // does not gate the Bluetooth steps below.
        if (!RequestOpenUtil.ifGpsOpen(this)) {
            RequestOpenUtil.openLocationService(this, resultCode -> {
                int message_Id = resultCode == RESULT_OK ? R.string.gps_open_success : R.string.gps_open_failed;
                MUtil.show(message_Id);
            });
        }

        // With Bluetooth off, reconnection waits for the user's answer. On RESULT_OK the saved
        // device is tried; otherwise both buttons are enabled for a manual choice.
        if (!mBlueToothUtil.ifBlueToothEnabled()) {
            RequestOpenUtil.requestOpenBlueTooth(this, resultCode -> {
                boolean result = resultCode == RESULT_OK;
                int message_Id = result ? R.string.bluetooth_request_opened_successfully : R.string.bluetooth_request_open_failed;
                MUtil.show(message_Id);
                if (result){
                    MLog.e("BlueTooth has been opened,now start to bonded last Device if exist");
                    autoBondedLastDevice();
                }else{
                    blueBinding.scanConnectBluetooth.setEnabled(true);
                    blueBinding.manualConnection.setEnabled(true);
                }
            });
        }else{
            MLog.e("autoBondedLastDevice");
            autoBondedLastDevice();
        }

        RequestOpenUtil.launchAll(this);

        // If getNeedRequestPermission returns any entry, all three permissions are requested
        // again, not only the missing ones.
        List<String> unfrequentPermissions = getNeedRequestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        if (unfrequentPermissions.size() > 0) {
            reqPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        }
    }

    /**
     * Reads the device that createSocketConnectToDevice saved under "bondedDevice". With none
     * saved, the buttons are enabled at once. Otherwise they are left as they are until the
     * connection callback enables them.
     */
    private void autoBondedLastDevice(){
        BluetoothDevice device = mmkv.decodeParcelable("bondedDevice", BluetoothDevice.class);
        if (device != null) {
            controlProgressDialog(true);
            // The attempt is queued on the UI thread through the button view.
            // createSocketConnectToDevice then moves the socket work onto the pool.
            blueBinding.scanConnectBluetooth.post(()->{
                createSocketConnectToDevice(device);
            });
        }else {
            blueBinding.scanConnectBluetooth.setEnabled(true);
            blueBinding.manualConnection.setEnabled(true);
        }
    }

    /**
     * Shows (true) or dismisses (false) the reconnect dialog on the UI thread, so worker threads
     * such as the list-click thread can call it. A true call while the dialog is showing changes
     * nothing visible. A false call while it is hidden only creates a dialog that is not shown.
     */
    private void controlProgressDialog(boolean ifControl){
        runOnUiThread(()->{
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle(getString(R.string.Reconnecting));
                progressDialog.setCancelable(false);
            }
            if (!ifControl && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog = null;
            } else if (ifControl && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    /**
     * Both list-mode ids behave the same way. They disable both buttons, swap the mode layout for
     * the device list, and start discovery into a fresh list. The QR id opens the scanner instead.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bluetooth_mode:
            case R.id.manual_connection:
                blueBinding.scanConnectBluetooth.setEnabled(false);
                blueBinding.manualConnection.setEnabled(false);
                blueBinding.uhfModeLayout.setVisibility(View.GONE);
                blueBinding.blueConnectLayout.setVisibility(View.VISIBLE);

                allBlueToothDeviceInfo = new LinkedList<>();
                mBlueToothInfoAdapter = new BlueToothInfoAdapter(this, allBlueToothDeviceInfo);
                // Each row carries its BluetoothDevice as the view tag, and a row without a tag is
                // ignored. A tap greys the row, then a new thread ends discovery before starting
                // the socket attempt.
                mBlueToothInfoAdapter.setItemOnClickListener(picView -> {
                    picView.setBackgroundResource(R.drawable.text_border_gray);
                    Object tag = picView.getTag();
                    if (tag != null) {
                        new Thread(() -> {
                            mBlueToothUtil.stopFindBlueToothDevice();
                            BluetoothDevice device = (BluetoothDevice) tag;
                            MLog.e(" device = " + device.getName());
                            controlProgressDialog(true);
                            createSocketConnectToDevice(device);
                        }).start();
                    }
                });
                blueBinding.showBluetoothDevice.setLayoutManager(new LinearLayoutManager(this));
                blueBinding.showBluetoothDevice.setAdapter(mBlueToothInfoAdapter);

                mBlueToothUtil.findAllBlueToothDevice(new BlueToothDeviceListener() {
                    @Override
                    public void getBondedDevice(Set<BluetoothDevice> bondedDeviceSet) {
                        // contains relies on BluetoothDevice equality, which compares addresses,
                        // so a bonded device that discovery reports again is not listed twice.
                        for (BluetoothDevice device : bondedDeviceSet) {
                            if (!allBlueToothDeviceInfo.contains(device)) {
                                allBlueToothDeviceInfo.add(device);
                                mBlueToothInfoAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void getNewBlueDevices(BluetoothDevice device) {
                        if (!allBlueToothDeviceInfo.contains(device)) {
                            allBlueToothDeviceInfo.add(device);
                            mBlueToothInfoAdapter.notifyDataSetChanged();
                        }
                    }
                });
                break;

            // Ends any running discovery and opens the scanner with request code 100, which
            // onActivityResult matches.
            case R.id.scan_connect_bluetooth:
                mBlueToothUtil.stopFindBlueToothDevice();
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a decoded result for request 100 is used; cancellations and other results are
        // ignored.
        if (resultCode == CaptureActivity.RESULT_DECODED && requestCode == 100) {
            if (data != null) {
                String decode = data.getStringExtra(CaptureActivity.DECODE_TEXT);
                if (decode != null) {
                    StringBuilder sb = new StringBuilder(decode);
                    // A bare 12-character address gets a colon at positions 2, 5, 8, 11 and 14,
                    // each counted after the previous insert, so AABBCCDDEEFF becomes
                    // AA:BB:CC:DD:EE:FF. Text that already has a colon, or has another length, is
                    // passed on unchanged to the address check.
                    if (!decode.contains(":") && decode.length() == 12) {
                        for (int index = 1; index <= 5; index++) {
                            sb.insert(index * 3 - 1, ":");
                        }
                    }
                    // getRemoteDevice throws IllegalArgumentException if the string is not a valid
                    // Bluetooth address, so such a code is only reported.
                    if (!BluetoothAdapter.checkBluetoothAddress(sb.toString())) {
                        MLog.longToast(getString(R.string.invalid_qr_code));
                        return;
                    }
                    BluetoothDevice remoteDevice = mBlueToothUtil.getBluetoothAdapter().getRemoteDevice(sb.toString());
                    controlProgressDialog(true);
                    createSocketConnectToDevice(remoteDevice);
                    Log.e("cyd", "decode = " + decode);
                }
            }
        }
    }

    /**
     * Runs the whole attempt on the shared three-thread pool. The device is saved first, so the
     * next launch retries it even if this attempt fails. For actionType 1 with a non-null socket,
     * the socket is wrapped in a UHFManager, the device is recorded in MyApp, and this screen is
     * replaced by MainActivity. Values -2 and -1 only show a toast, and other values do nothing.
     * Whatever the outcome, the dialog is dismissed and both buttons are re-enabled.
     */
    private void createSocketConnectToDevice(BluetoothDevice device) {
        ThreadUtil.getInstance().getExService().execute(() -> {
            mmkv.encode("bondedDevice", device);
            mBlueToothUtil.createBluetoothSocket(device, (bluetoothSocket, actionType) -> {
                // Toasts, view changes and the activity switch all run on the UI thread, whichever
                // thread delivers the socket callback.
                runOnUiThread(() -> {
                    switch (actionType) {
                        case 1:
                            MLog.longToast(getString(R.string.bluetooth_socket_connection_succeeded));
                            if (bluetoothSocket != null) {
                                MyApp.getMyApp().setUHFManager(new UHFManager(bluetoothSocket));
                                MyApp.getMyApp().setConnectedDevice(device);
                                startActivity(new Intent(this, MainActivity.class));
                                finish();
                            }
                            break;

                        case -2:
                            MLog.longToast(getString(R.string.bluetooth_socket_connection_failed));
                            break;

                        case -1:
                            MLog.longToast(getString(R.string.bluetooth_binding_failed));
                            break;

                        default:
                            break;
                    }
                    controlProgressDialog(false);
                    blueBinding.scanConnectBluetooth.setEnabled(true);
                    blueBinding.manualConnection.setEnabled(true);
                });
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets BluetoothUtil release what it holds when this screen is destroyed, including after
        // the finish that follows a successful connection.
        mBlueToothUtil.releaseResource();
    }
}
