/*
 * Builds a Bluetooth setup from Robolectric shadows, joins ReaderStandIn to the socket's piped
 * streams and starts BlueToothActivity through create, start and resume. It then lets the main
 * looper run what was posted and prints the window's visible text depth first.
 */
package com.mibedor.uhfexample;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibedor.uhfexample.view.BlueToothActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;
import java.util.UUID;

import standin.ReaderStandIn;

/**
 * Starts the app on Robolectric, its host here. It does only the host's part: a Bluetooth adapter
 * that is on, with one bonded reader whose socket the stand-in reader serves; then it launches
 * BlueToothActivity (MyApp is created first, as Android does) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        // Turns the shadow adapter on so code that checks isEnabled, such as
        // BluetoothUtil.ifBlueToothEnabled, goes ahead.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(reader).setName("UHF reader");
        shadowOf(reader).setBondState(BluetoothDevice.BOND_BONDED);
        // This set is what getBondedDevices returns, so the reader is the one device offered as
        // already paired.
        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
        BluetoothSocket socket = reader.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // The sink yields the bytes the app writes to the socket and the feeder supplies the bytes
        // it reads. ReaderStandIn starts before the activity so it is listening when the app first
        // writes.
        new ReaderStandIn(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder()).start();

        BlueToothActivity activity = Robolectric.buildActivity(BlueToothActivity.class).setup().get();
        // Runs tasks posted to the main thread during setup, such as toasts posted from other
        // threads, before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getTitle() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here also skips the whole subtree of a view that is not visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels print; empty text is left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            System.out.println(text.getText() + (text.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
