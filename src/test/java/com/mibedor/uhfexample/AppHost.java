package com.mibedor.uhfexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibedor.uhfexample.result.GetRFIDThread;
import com.mibedor.uhfexample.view.BlueToothActivity;
import com.mibedor.uhfexample.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.bluetooth.reader.PacketReader;
import app.rfid.RfidReader;

import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.ReaderStandIn;

/**
 * The host's part for the tests: Bluetooth on with one bonded reader whose socket the stand-in
 * reader serves, storage access granted; and the app driven from its start as a user would.
 */
public class AppHost {
    public static final String ADDRESS = "00:11:22:33:44:55";

    public final BluetoothAdapter adapter =
            RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
    public final BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
    public ReaderStandIn reader;
    public ActivityController<MainActivity> main;

    public AppHost() {
        // A new process: the app's static state as Android would start it
        MyApp.ifOpenSound = false;
        MyApp.currentInventoryDataType = -1;
        MyApp.ifInventoryOrScan = false;
        MyApp.ifConnectBlue = false;
        MyApp.ifUpdateFirmwareOrInventory = false;
        GetRFIDThread.getInstance().destroyThread();
        RfidReader.getInstance().triggerListeners.clear();
        RfidReader.getInstance().inventoryCallback = null;
        RfidReader.replyMode = 0;
        endReaderLink();
        shadowOf(adapter).setEnabled(true);
        shadowOf(device).setName("UHF reader");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        grantAllFilesAccess();
        powerOnReader();
    }

    /** The user's yes on the all-files-access page, which MainActivity needs before it shows its tabs. */
    public static void grantAllFilesAccess() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(context.getPackageManager()).setPackagesForUid(Process.myUid(), context.getPackageName());
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** A fresh connection to a reader just switched on: a new socket served by a new stand-in. */
    public void powerOnReader() {
        if (reader != null) {
            reader.stop();
        }
        try {
            ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
            reader = new ReaderStandIn(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
            reader.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app on its connect page. */
    public BlueToothActivity launch() {
        BlueToothActivity activity = Robolectric.buildActivity(BlueToothActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Connects from the device list and returns the main screen it opens. */
    public MainActivity connect() {
        BlueToothActivity activity = launch();
        activity.findViewById(R.id.manual_connection).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.showBluetoothDevice);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return openedMain(activity);
    }

    /** Waits for the main screen that a connect page opens, and shows it. */
    public MainActivity openedMain(BlueToothActivity activity) {
        main = Robolectric.buildActivity(MainActivity.class, started(activity, MainActivity.class)).setup();
        idle();
        return main.get();
    }

    /** Waits for the intent with which an activity starts the target (other starts are passed over). */
    public static Intent started(Activity from, Class<? extends Activity> target) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && target.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    /** Ends the main screen's battery loop (onDestroy) without pausing it, which ends the process. */
    public void close() {
        if (main != null) {
            main.destroy();
        }
        reader.stop();
        endReaderLink();
    }

    /*
     * The process ends, and its reader link with it. The link's thread may still be blocked reading
     * the old socket (a closed socket here does not end the read): it stops once that read fails, and
     * the next connect starts a new link.
     */
    private static void endReaderLink() {
        PacketReader link = RfidReader.getInstance().connection;
        if (link != null) {
            link.running = false;
            RfidReader.getInstance().connection = null;
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 5 s");
    }

    public static void setText(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    public static void assertToast(int resId) {
        assertEquals(RuntimeEnvironment.getApplication().getString(resId), ShadowToast.getTextOfLatestToast());
    }

    public static <T extends View> T click(View root, int id) {
        T view = root.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
        return view;
    }
}
