/*
 * Drives MainActivity's inventory screen under Robolectric against host.reader, whose tags each
 * test adds before connecting. Each test starts and stops inventory through the radio buttons, the
 * reader's trigger key or activity key events. Reads arrive asynchronously, so each test then
 * waits with waitFor until the counters and the RecyclerView rows catch up. Rows are read only
 * after rows() forces a measure and layout, and reads() turns a row's count into a number that can
 * be compared over time. tearDown closes the host after every test.
 */
package com.mibedor.uhfexample.view.fragment;

import static com.mibedor.uhfexample.AppHost.assertToast;
import static com.mibedor.uhfexample.AppHost.idle;
import static com.mibedor.uhfexample.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvatra.uhf.MConstant;
import com.mibedor.uhfexample.AppHost;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.result.GetRFIDThread;
import com.mibedor.uhfexample.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;

import app.bluetooth.reader.PacketReader;
import app.rfid.RfidReader;
import standin.ReaderStandIn;

@RunWith(RobolectricTestRunner.class)
public class InventoryFragmentTest {
    /**
     * The four bottom tabs that must be disabled while inventory runs and enabled again once it
     * stops.
     */
    private static final int[] TABS = {R.id.home_tab, R.id.write_tab, R.id.find_tab, R.id.settings_tab};
    private final AppHost host = new AppHost();
    /**
     * tagA is expected at row 0 and tagB at row 1, the order in which they are added to the
     * reader.
     */
    private final ReaderStandIn.Tag tagA = new ReaderStandIn.Tag("E20000001111222233334444", "E2801105200078AB0000000A", "");
    private final ReaderStandIn.Tag tagB = new ReaderStandIn.Tag("300833B2DDD9014000000002", "E2801105200078AB0000000B", "");
    private MainActivity main;

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Waits until the total shows 2, the speed field is filled and the second row has been read
     * more than twice, so the counters have run past the first pass before the stop.
     */
    @Test
    public void startListsEachTagOnceWithItsCountsAndLocksTheTabsUntilStop() {
        host.reader.addTag(tagA);
        host.reader.addTag(tagB);
        main = host.connect();
        click(R.id.rb_start);
        for (int tab : TABS) {
            assertFalse(main.findViewById(tab).isEnabled());
        }
        waitFor(() -> "2".equals(text(R.id.tv_total)) && !text(R.id.tv_velocity).isEmpty() && reads(1) > 2);
        click(R.id.rb_stop);
        for (int tab : TABS) {
            assertTrue(main.findViewById(tab).isEnabled());
        }
        assertEquals(2, rows().getChildCount());
        assertEquals("1", rowText(0, R.id.item_tv_sn));
        assertEquals(tagA.epc(), rowText(0, R.id.tv_epc));
        assertEquals("2", rowText(1, R.id.item_tv_sn));
        assertEquals(tagB.epc(), rowText(1, R.id.tv_epc));
        // The time and speed fields must hold plain whole numbers; Long.parseLong throws on
        // anything else and so fails the test.
        assertTrue(Long.parseLong(text(R.id.tv_time)) > 0);
        assertTrue(Long.parseLong(text(R.id.tv_velocity)) > 0);
        // stopped: no more reads arrive
        int count = reads(0);
        // sleep also calls idle, so an update queued after the stop would show in the count before
        // it is compared.
        sleep(300);
        assertEquals(count, reads(0));
    }

    /**
     * The trigger key toggles inventory on the reader's side. Once its isIfPostMsg flag drops,
     * each of the three key codes is tried as a start and then an immediate stop.
     */
    @Test
    public void triggerKeyAndScanKeysToggleTheInventory() {
        host.reader.addTag(tagA);
        main = host.connect();
        RadioButton start = main.findViewById(R.id.rb_start);
        host.reader.pressKey(MConstant.TRIGGER_KEY_UP);
        waitFor(() -> start.isChecked() && "1".equals(text(R.id.tv_total)));
        assertFalse(main.findViewById(R.id.home_tab).isEnabled());
        host.reader.pressKey(MConstant.TRIGGER_KEY_UP);
        // Waiting for isIfPostMsg to be false makes sure the thread has stopped before the
        // key-code loop starts another inventory.
        waitFor(() -> !start.isChecked() && !GetRFIDThread.getInstance().isIfPostMsg());
        for (int key : new int[]{138, 191, 134}) {
            int count = reads(0);
            main.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            // count is taken fresh for each key, so only reads started by this key press can
            // satisfy the wait.
            waitFor(() -> reads(0) > count);
            assertTrue(start.isChecked());
            assertFalse(main.findViewById(R.id.home_tab).isEnabled());
            main.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            // The second onKeyDown is expected to stop inventory at once, since no waitFor comes
            // before these checks.
            assertFalse(GetRFIDThread.getInstance().isIfPostMsg());
            assertTrue(main.findViewById(R.id.home_tab).isEnabled());
        }
    }

    @Test
    public void epcWithTidShowsTheTidAndSetsTheReadersTagBankAndChangingTypeClearsTheList() {
        host.reader.addTag(tagA);
        main = host.connect();
        inventoryUntilListed(1);
        assertEquals(View.GONE, rows().getChildAt(0).findViewById(R.id.ly_tid).getVisibility());
        ((Spinner) main.findViewById(R.id.sp_type)).setSelection(1);
        // Type position 1 is the choice that later shows the TID. Changing to it must empty the
        // list and total and put 1 in the first slot of the reader's inventory tag bank.
        idle();
        assertEquals(0, rows().getChildCount());
        assertEquals("", text(R.id.tv_total));
        assertEquals(1, MyApp.getMyApp().getUHFManager().inventoryTagBankGet()[0]);
        inventoryUntilListed(1);
        assertEquals(View.VISIBLE, rows().getChildAt(0).findViewById(R.id.ly_tid).getVisibility());
        assertEquals(tagA.epc(), rowText(0, R.id.tv_epc));
        assertEquals("E2801105200078AB0000000A", rowText(0, R.id.tv_tid));
    }

    /**
     * Sets mode 3, moves the spinner to 0 and expects get to bring back 3; then the outgoing
     * stream is cut so that neither command is answered.
     */
    @Test
    public void inventoryModeIsSetAndReadBackAndAFailureIsReported() {
        main = host.connect();
        Spinner mode = main.findViewById(R.id.sp_mode);
        mode.setSelection(3);
        click(R.id.bt_set_inventory_mode);
        assertToast(R.string.success);
        mode.setSelection(0);
        click(R.id.bt_get_inventory_mode);
        assertEquals(3, mode.getSelectedItemPosition());
        // the reader no longer hears the app: both buttons report failure, the spinner stays
        PacketReader link = RfidReader.getInstance().connection;
        OutputStream out = link.output;
        // OutputStream.nullOutputStream drops every byte the app writes, so both set and get go
        // unanswered and show the failed toast.
        link.output = OutputStream.nullOutputStream();
        try {
            mode.setSelection(1);
            click(R.id.bt_set_inventory_mode);
            assertToast(R.string.failed);
            // Reset between the two clicks so that the second assertToast sees the get button's
            // own toast rather than the one left by set.
            ShadowToast.reset();
            click(R.id.bt_get_inventory_mode);
            assertToast(R.string.failed);
            assertEquals(1, mode.getSelectedItemPosition());
        } finally {
            // Restored in finally so the connection writes to its real stream again even when an
            // assertion above fails.
            link.output = out;
        }
    }

    @Test
    public void clearIsRefusedWhileInventoryRunsAndEmptiesListAndCountersAfterStop() {
        host.reader.addTag(tagA);
        main = host.connect();
        click(R.id.rb_start);
        waitFor(() -> "1".equals(text(R.id.tv_total)));
        // While inventory runs, clear only shows notice_clean_data and the one row stays.
        click(R.id.tv_clear);
        assertToast(R.string.notice_clean_data);
        assertEquals(1, rows().getChildCount());
        click(R.id.rb_stop);
        click(R.id.tv_clear);
        assertEquals(0, rows().getChildCount());
        assertEquals("", text(R.id.tv_total));
        assertEquals("", text(R.id.tv_time));
        assertEquals("", text(R.id.tv_velocity));
    }

    @Test
    public void beepPlaysOnlyWhileTagsArrive() {
        // ifOpenSound is a static switch on MyApp; the beep can be checked only with it on.
        MyApp.ifOpenSound = true;
        main = host.connect();
        SoundPool pool = ReflectionHelpers.getField(MyApp.getMyApp(), "soundPool");
        click(R.id.rb_start);
        // 800 ms with no tag in range lets inventory run without finding anything; no beep may be
        // played in that time.
        sleep(800);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.beep));
        host.reader.addTag(tagA);
        waitFor(() -> shadowOf(pool).wasResourcePlayed(R.raw.beep));
        click(R.id.rb_stop);
    }

    @Test
    public void aListedTagIsHandedToTheWriteAndSearchScreensFilters() {
        host.reader.addTag(tagA);
        main = host.connect();
        ((Spinner) main.findViewById(R.id.sp_type)).setSelection(1);
        idle();
        // Type 1 is chosen first so that the row has a TID cell to open the search menu from.
        inventoryUntilListed(1);

        // The EPC cell's menu item hands the EPC to the write screen's filter and checks the write
        // tab.
        chooseFromRowMenu(R.id.tv_epc, R.id.rwlkTagPage);
        assertTrue(((RadioButton) main.findViewById(R.id.write_tab)).isChecked());
        View write = MyApp.getMyApp().getTagsFragmentsList().get(0).getView();
        assertTrue(write.isShown());
        assertEquals(tagA.epc(), ((EditText) write.findViewById(R.id.et_filter_data)).getText().toString());

        click(R.id.home_tab);
        // The TID cell hands the TID to the find screen with storage position 1 and address 0.
        chooseFromRowMenu(R.id.tv_tid, R.id.searchTagPage);
        assertTrue(((RadioButton) main.findViewById(R.id.find_tab)).isChecked());
        assertTrue(main.findViewById(R.id.bt_start_find).isShown());
        assertEquals("E2801105200078AB0000000A", text(R.id.et_find_tags_data));
        assertEquals(1, ((Spinner) main.findViewById(R.id.sp_find_tags_storage)).getSelectedItemPosition());
        assertEquals("0", text(R.id.et_find_tags_address));
    }

    @Test
    public void moduleResetRereadsTheModeAndResetsTheDataType() {
        main = host.connect();
        Spinner mode = main.findViewById(R.id.sp_mode);
        Spinner type = main.findViewById(R.id.sp_type);
        mode.setSelection(2);
        click(R.id.bt_set_inventory_mode);
        type.setSelection(1);
        idle();
        click(R.id.settings_tab);
        click(R.id.rb_system_settings);
        click(R.id.bt_reset);
        // Reset from the system settings page must bring both spinners back to position 0 without
        // further clicks, hence the wait rather than a direct check.
        waitFor(() -> mode.getSelectedItemPosition() == 0 && type.getSelectedItemPosition() == 0);
        assertEquals(0, MyApp.getMyApp().getUHFManager().inventoryModeGet());
    }

    /**
     * Starts inventory, waits for tv_total to show exactly tags, then stops; with tags 1 the total
     * text must read "1".
     */
    private void inventoryUntilListed(int tags) {
        click(R.id.rb_start);
        waitFor(() -> String.valueOf(tags).equals(text(R.id.tv_total)));
        click(R.id.rb_stop);
    }

    /**
     * Clicks the given cell in the first row, calls the latest popup's listener directly with the
     * chosen menu item, then idles so the tab switch and the filter hand-off run.
     */
    private void chooseFromRowMenu(int field, int item) {
        rows().getChildAt(0).findViewById(field).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    private void click(int id) {
        AppHost.click(main.getWindow().getDecorView(), id);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private RecyclerView rows() {
        RecyclerView list = main.findViewById(R.id.rv_data);
        // RecyclerView creates child views only during layout, so every call forces a fixed 480 by
        // 1600 pixel pass; only rows that fit in that height become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private String rowText(int row, int id) {
        return ((TextView) rows().getChildAt(row).findViewById(id)).getText().toString();
    }

    // Read count shown in a row, 0 while the row is not listed
    private int reads(int row) {
        RecyclerView list = rows();
        // Integer.parseInt throws if the row's count text is not a number.
        return row < list.getChildCount() ? Integer.parseInt(rowText(row, R.id.item_tv_sum)) : 0;
    }

    /**
     * Sleeps on the test thread and turns an interrupt into a test failure, then calls idle before
     * the caller checks the views.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }
}
