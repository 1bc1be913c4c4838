/*
 * RecyclerView adapter that shows one text row per Bluetooth device: its name, its address and a
 * marker if it is bonded. Each row carries its BluetoothDevice as the view tag, so the click
 * listener can get the device back from the tapped view. The device list is the caller's own list,
 * and its size sets the row count.
 */
package com.mibedor.uhfexample.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibedor.uhfexample.R;

import java.util.List;

/**
 * description : 蓝牙设备列表适配器
 */
public class BlueToothInfoAdapter extends RecyclerView.Adapter<BlueToothInfoAdapter.BlueToothInfoHolder> {

    private View.OnClickListener itemOnClickListener;
    private Context mContext;
    private List<BluetoothDevice> blueToothDeviceInfo;

    public BlueToothInfoAdapter(Context context, List<BluetoothDevice> data) {
        mContext = context;
        blueToothDeviceInfo = data;
    }

    public void setItemOnClickListener(View.OnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public BlueToothInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the platform one-line layout. Its text view has the id android.R.id.text1.
        View view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        // The listener is attached only when a row is created. setItemOnClickListener therefore
        // has to be called before the rows are built, and later calls do not reach rows that
        // already exist.
        if (itemOnClickListener != null) {
            View itemView = view.findViewById(android.R.id.text1);
            itemView.setBackgroundResource(R.drawable.text_border);
            itemView.setFocusable(true);
            // Each newly created row becomes focusable and asks for focus, with a bordered
            // background.
            itemView.requestFocus();
            itemView.setOnClickListener(itemOnClickListener);
        }
        return new BlueToothInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BlueToothInfoHolder holder, int position) {
        BluetoothDevice device = blueToothDeviceInfo.get(position);
        // A null entry skips binding, so a recycled row keeps the text and tag it had last.
        if (device != null) {
            String deviceName = device.getName();
            String deviceAddress = device.getAddress();
            String bindedString = "";
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                bindedString = "  已绑定";
            }
            // For a bonded device the text is the name, a space, the address, then two spaces and
            // the bonded marker. A device with no name shows the word "null" in place of the name.
            String result = deviceName + " " + deviceAddress + bindedString;
            holder.blueToothInfo.setText(result);
            holder.blueToothInfo.setTag(device);
        }
    }

    @Override
    public int getItemCount() {
        return blueToothDeviceInfo.size();
    }

    static class BlueToothInfoHolder extends RecyclerView.ViewHolder {

        private TextView blueToothInfo;

        BlueToothInfoHolder(View itemView) {
            super(itemView);

            blueToothInfo = itemView.findViewById(android.R.id.text1);
            // The size is in scaled pixels, because the float overload of setTextSize uses sp.
            blueToothInfo.setTextSize(14);
        }
    }
}
