/*
 * Drives the connect page through AppHost as a user would: connecting from the device list, failed
 * and automatic reconnects, the reader's link ending, and the permission request. Each test builds
 * a new AppHost as a field, which resets the app's static state and switches the reader on, and
 * tearDown closes it, so tests do not share a connection.
 */
package com.mibedor.uhfexample.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.mibedor.uhfexample.AppHost;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import app.bluetooth.reader.PacketReader;
import app.rfid.RfidReader;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Destroys the main screen and stops the reader, so the next test's host starts without a
        // live link.
        host.close();
    }

    @Test
    public void connectsFromTheListAndOpensTheMainScreen() {
        BlueToothActivity activity = host.launch();
        // Both connect buttons are enabled when the page first shows.
        assertTrue(activity.findViewById(R.id.scan_connect_bluetooth).isEnabled());
        assertTrue(activity.findViewById(R.id.manual_connection).isEnabled());
        RecyclerView list = showDevices(activity);
        // Discovery finds the bonded reader again and one new device
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        // The bonded reader is found again by discovery; the count of 2 checks it is not listed
        // twice.
        for (BluetoothDevice found : new BluetoothDevice[]{ShadowBluetoothDevice.newInstance(AppHost.ADDRESS), other}) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        AppHost.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // Laid out again after new items arrived, since findViewHolderForAdapterPosition returns
        // null for items not laid out.
        list.layout(0, 0, 480, 800);
        // Each list item carries its BluetoothDevice as the view tag.
        assertEquals(other, list.findViewHolderForAdapterPosition(1).itemView.getTag());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        MainActivity main = host.openedMain(activity);
        assertSame(host.device, MyApp.getMyApp().getConnectedDevice());
        // The firmware version is read from the reader during the connect.
        assertEquals("1.2.3", MyApp.getMyApp().getUHFManager().getFirmwareVer());
        assertTrue(main.findViewById(R.id.main_container) != null);
    }

    @Test
    public void linkEndsWhenTheReaderIsSwitchedOff() {
        host.connect();
        // The link is held before the reader stops so the test can watch that very thread end.
        PacketReader link = RfidReader.getInstance().connection;
        host.reader.stop();
        // waitFor polls for up to 5 s until the link thread has ended.
        AppHost.waitFor(() -> !link.isAlive());
    }

    @Test
    public void failedConnectShowsToastAndEnablesTheButtonsAgain() throws IOException {
        // The shared socket refuses to connect (Robolectric throws the set exception only once it is closed)
        BluetoothSocket socket = host.device.createRfcommSocketToServiceRecord(null);
        // The set exception is thrown when connect() runs.
        shadowOf(socket).setConnectException(new IOException());
        socket.close();
        BlueToothActivity activity = host.launch();
        RecyclerView list = showDevices(activity);
        // At this point the button is disabled; the test checks it is enabled again after the
        // failure.
        assertFalse(activity.findViewById(R.id.manual_connection).isEnabled());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        String failed = app.getString(R.string.bluetooth_socket_connection_failed);
        // The failure toast comes from the connect running off the main thread, so the looper is
        // polled until it shows.
        AppHost.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.scan_connect_bluetooth).isEnabled());
        assertTrue(activity.findViewById(R.id.manual_connection).isEnabled());
        // The page stays open so the user can try again.
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(shadows = BondedByAddress.class)
    public void reconnectsToTheSavedDeviceOnTheNextStart() {
        // The first connect saves the device; close ends the process, and powerOnReader gives a
        // fresh socket and reader.
        host.connect();
        host.close();
        host.powerOnReader();
        // Set before the restart, so the value 17 can only come from a battery query on the new
        // connection.
        host.reader.batteryLevel = 17;
        // Only launching, with no clicks, must reach the main screen, using the saved device.
        MainActivity main = host.openedMain(host.launch());
        assertEquals(AppHost.ADDRESS, MyApp.getMyApp().getConnectedDevice().getAddress());
        // Index 1 of the battery array holds the level as a string.
        assertEquals("17", MyApp.getMyApp().getUHFManager().getBTBatteryLevel()[1]);
        assertTrue(main.findViewById(R.id.main_container) != null);
    }

    @Test
    public void asksOnlyForThePermissionsNotGrantedAndReportsTheAnswer() {
        // Camera is granted beforehand, so the request must list only the two location
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BlueToothActivity activity = host.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        assertArrayEquals(location, request.requestedPermissions);

        shadowOf(app).grantPermissions(location);
        // The result callback is called directly with both permissions granted.
        activity.onRequestPermissionsResult(request.requestCode, location,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppHost.idle();
        assertEquals(app.getString(R.string.permission_consent), ShadowToast.getTextOfLatestToast());
    }

    /** The system keeps a device's bond by its address, so a device read back from storage is bonded too. */
    @Implements(BluetoothDevice.class)
    public static class BondedByAddress extends ShadowBluetoothDevice {
        /**
         * The BluetoothDevice this shadow belongs to.
         */
        @RealObject
        private BluetoothDevice real;

        @Implementation
        @Override
        protected int getBondState() {
            // Only the host reader's address counts as bonded; every other device keeps the
            // default bond state.
            return AppHost.ADDRESS.equals(real.getAddress()) ? BluetoothDevice.BOND_BONDED : super.getBondState();
        }
    }

    /**
     * Opens the device list with the manual-connection button and gives it a 480 x 800 layout, so
     * its view holders exist.
     */
    private static RecyclerView showDevices(BlueToothActivity activity) {
        AppHost.click(activity.getWindow().getDecorView(), R.id.manual_connection);
        RecyclerView list = activity.findViewById(R.id.showBluetoothDevice);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }
}
