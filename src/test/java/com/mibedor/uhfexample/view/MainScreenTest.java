/*
 * Tests the main screen after a full connect: tab switching and its lock during inventory, leaving
 * with two back presses, returning to the connect page when Bluetooth goes off or the link drops,
 * trigger keys, and the battery broadcast. The shown helper finds the visible fragment in
 * main_container, broadcasts filters the intents the app has sent by action, and exitTrapped turns
 * System.exit into a SecurityException so a test can observe a process exit without ending the
 * JVM.
 */
package com.mibedor.uhfexample.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.melvatra.uhf.MConstant;
import com.mibedor.uhfexample.AppHost;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.result.GetRFIDThread;
import com.mibedor.uhfexample.view.fragment.InventoryFragment;
import com.mibedor.uhfexample.view.fragment.SearchTagsFragment;
import com.mibedor.uhfexample.view.fragment.SettingFragment;
import com.mibedor.uhfexample.view.fragment.TagOperateFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.rfid.RfidReader;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void tabsSwitchScreensButNotDuringInventory() {
        MainActivity main = host.connect();
        assertTrue(shown(main) instanceof InventoryFragment);
        // tabs and screens are parallel: clicking tabs[i] must show screens[i], and the loop ends
        // on the home tab, so the inventory screen is shown for the next step.
        int[] tabs = {R.id.write_tab, R.id.find_tab, R.id.settings_tab, R.id.home_tab};
        Class<?>[] screens = {TagOperateFragment.class, SearchTagsFragment.class, SettingFragment.class,
                InventoryFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            AppHost.click(main.findViewById(R.id.tabs_rg), tabs[i]);
            assertSame(screens[i], shown(main).getClass());
        }

        // Starts an inventory on the inventory screen.
        AppHost.click(shown(main).getView(), R.id.rb_start);
        assertFalse(main.findViewById(R.id.settings_tab).isEnabled());
        // Pressing another tab during inventory shows the notice and keeps the inventory screen.
        AppHost.click(main.findViewById(R.id.tabs_rg), R.id.settings_tab);
        assertEquals(app.getString(R.string.other_operations_are_not_allowed_during_inventory),
                ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof InventoryFragment);
    }

    @Test
    public void backTwiceWithinHalfASecondEndsTheProcess() {
        MainActivity main = host.connect();
        // Taken before the presses, so the count checks exactly two notices: one per press that
        // did not exit.
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals(app.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        // Too late for the second press: only the notice again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.onBackPressed();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());

        try {
            // This press comes right after the one before, inside the window, so it must call
            // System.exit.
            exitTrapped(main::onBackPressed);
            fail("the second back press did not end the process");
        } catch (SecurityException e) {
            // The process ends with status 0.
            assertEquals("exit 0", e.getMessage());
        }
        // The press that exits shows no notice.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void bluetoothOffOrDisconnectLeadsBackToTheConnectPage() {
        Intent off = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        Intent disconnected = new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, host.device);
        host.connect();
        // Both causes go through the same checks, each on a fresh main screen.
        for (Intent cause : new Intent[]{off, disconnected}) {
            MainActivity main = host.main.get();
            app.sendBroadcast(cause);
            AppHost.idle();
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(notice.isShowing());
            assertEquals(app.getString(R.string.bt_closed_notice), shadowOf(notice).getTitle().toString());

            // After 1200 ms the notice has been dismissed and the screen is finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
            assertFalse(notice.isShowing());
            assertTrue(main.isFinishing());
            // Pausing must not call System.exit: a trapped exit would throw and fail the test.
            exitTrapped(host.main::pause);  // the process lives on for the connect page
            assertEquals(BlueToothActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // The next cause on a new main screen, the reader still on
            host.main.destroy();
            // Built without an intent from the connect page, as a new main screen on the
            // still-running reader.
            host.main = Robolectric.buildActivity(MainActivity.class).setup();
        }
        // Only the screen shown now takes the trigger's keys
        assertEquals(1, RfidReader.getInstance().triggerListeners.stream()
                .filter(MainActivity.class::isInstance).count());
    }

    @Test
    public void triggerKeysSwitchToBarcodeModeAndStartAScan() {
        host.connect();
        // The switch key puts the app into scan mode, seen as MyApp.ifInventoryOrScan turning
        // true.
        host.reader.pressKey(MConstant.SWITCH_KEY_UP);
        AppHost.waitFor(() -> MyApp.ifInventoryOrScan);
        // In scan mode the trigger key sends the barcode start-scan broadcast.
        host.reader.pressKey(MConstant.TRIGGER_KEY_UP);
        AppHost.waitFor(() -> !broadcasts("android.intent.action.BARCODESTARTSCAN").isEmpty());
        assertEquals(app.getString(R.string.trigger_mode), ShadowToast.getTextOfLatestToast());
        // In scan mode the trigger does not start an inventory.
        assertFalse(GetRFIDThread.getInstance().isIfPostMsg());  // the key does not start an inventory
        // A second switch-key press leaves scan mode again.
        host.reader.pressKey(MConstant.SWITCH_KEY_UP);
        AppHost.waitFor(() -> !MyApp.ifInventoryOrScan);
    }

    @Test
    public void batteryLevelOfTheTriggerIsBroadcast() {
        // Set before connecting, so the first battery report carries 42.
        host.reader.batteryLevel = 42;
        host.connect();
        AppHost.waitFor(() -> broadcasts("com.trigger.electricquantity").stream()
                .anyMatch(i -> i.getIntExtra("eleQun", -1) == 42 && i.getBooleanExtra("ifShowIcon", false)));
    }

    /** Runs the action with System.exit turned into a SecurityException "exit status". */
    private static void exitTrapped(Runnable action) {
        // checkPermission allows everything, so the later setSecurityManager(null) and all other
        // checks pass; only checkExit throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } finally {
            // Removed even when the action throws, so later code can exit normally.
            System.setSecurityManager(null);
        }
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Hidden fragments in main_container are tabs switched away from; the first visible
            // one is the current screen.
            if (fragment.getId() == R.id.main_container && !fragment.isHidden()) {
                return fragment;
            }
        }
        throw new AssertionError("no screen shown");
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        // Walks a copy of the intents sent so far.
        for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }
}
