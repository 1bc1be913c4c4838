/*
 * Exercises the find screen: each test adds tagA and tagB, connects and opens the find tab, then
 * sets a filter at address 32 with length 96 on one tag's EPC. findUntilShown starts a search,
 * waits until tv_current_tag shows the expected EPC and stops again. The power-cycle cases use it
 * to tell whether the filter outlived the reader's restart. The search state is also read from
 * GetRFIDThread's searchTag field and checked against the button label and the tabs.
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
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.ReaderStandIn;

@RunWith(RobolectricTestRunner.class)
public class SearchTagsFragmentTest {
    private final AppHost host = new AppHost();
    private final ReaderStandIn.Tag tagA = new ReaderStandIn.Tag("E20000001111222233334444", "E2801105200078AB0000000A", "");
    private final ReaderStandIn.Tag tagB = new ReaderStandIn.Tag("300833B2DDD9014000000002", "E2801105200078AB0000000B", "");
    private MainActivity main;

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * An unsaved filter is gone after powerCycle, so tagB can be found; a saved one survives, so
     * only tagA is seen; clearing it lets tagB through again.
     */
    @Test
    public void filterNeedsAllFieldsIsKeptOverPowerOffOnlyWhenSavedAndIsCleared() {
        openSearch();
        click(R.id.bt_search_filter);
        assertToast(R.string.data_cannot_be_null);

        filterOn(tagA, false);
        host.reader.powerCycle();
        findUntilShown(tagB, false);

        filterOn(tagA, true);
        host.reader.powerCycle();
        findUntilShown(tagA, true);

        click(R.id.bt_search_clear_filter);
        assertToast(R.string.success);
        // The test expects the reader to be at power 33 after the filter is cleared.
        assertEquals(33, host.reader.power());
        findUntilShown(tagB, false);
    }

    /**
     * The RSSI text and the progress bar are checked as pairs: -45.5 with 55, then -30.0 with 70
     * once the tag's rssi changes.
     */
    @Test
    public void findShowsTheFilteredTagsSignalBeepsAndHoldsTheTabs() {
        MyApp.ifOpenSound = true;
        openSearch();
        SoundPool pool = ReflectionHelpers.getField(MyApp.getMyApp(), "soundPool");
        ProgressBar signal = main.findViewById(R.id.pb_singnal_strength);
        filterOn(tagA, false);
        click(R.id.bt_start_find);
        assertEquals(main.getString(R.string.stop_find), text(R.id.bt_start_find));
        assertTrue(ReflectionHelpers.<Boolean>getField(GetRFIDThread.getInstance(), "searchTag"));
        waitFor(() -> "-45.5".equals(text(R.id.tv_rssi)) && signal.getProgress() == 55);
        assertEquals(tagA.epc(), text(R.id.tv_current_tag));
        // An rssi of -300 is expected to show as -30.0, so the field holds tenths.
        tagA.rssi = -300;
        waitFor(() -> "-30.0".equals(text(R.id.tv_rssi)) && signal.getProgress() == 70);
        assertEquals(tagA.epc(), text(R.id.tv_current_tag));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.beep));

        // While searching, another tab is refused with the inventory toast and the find button
        // stays on screen.
        click(R.id.home_tab);
        assertEquals(main.getString(R.string.other_operations_are_not_allowed_during_inventory),
                ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.bt_start_find).isShown());

        // The first trigger press stops the search and the second restarts it, and the button
        // label follows each one.
        host.reader.pressKey(MConstant.TRIGGER_KEY_UP);
        waitFor(() -> main.getString(R.string.start_find).equals(text(R.id.bt_start_find)));
        assertFalse(ReflectionHelpers.<Boolean>getField(GetRFIDThread.getInstance(), "searchTag"));
        host.reader.pressKey(MConstant.TRIGGER_KEY_UP);
        waitFor(() -> main.getString(R.string.stop_find).equals(text(R.id.bt_start_find)));
        click(R.id.bt_start_find);
        assertEquals(main.getString(R.string.start_find), text(R.id.bt_start_find));
    }

    /**
     * find_tag is expected to set power 25 and one work frequency, 915250, which is read back on
     * the settings tab.
     */
    @Test
    public void findTagSetsPower25AndTheSingle915250kHzFrequency() {
        openSearch();
        click(R.id.find_tag);
        assertToast(R.string.success);
        assertEquals(25, host.reader.power());
        click(R.id.settings_tab);
        click(R.id.get_frequency_rang);
        assertEquals("915250", text(R.id.show_work_frequency));
    }

    /**
     * Both tags are in range before connect, so every test starts with two candidates for the
     * filter to choose between.
     */
    private void openSearch() {
        host.reader.addTag(tagA);
        host.reader.addTag(tagB);
        main = host.connect();
        click(R.id.find_tab);
    }

    private void filterOn(ReaderStandIn.Tag tag, boolean saved) {
        ((TextView) main.findViewById(R.id.et_find_tags_address)).setText("32");
        ((TextView) main.findViewById(R.id.et_find_tags_length)).setText("96");
        ((TextView) main.findViewById(R.id.et_find_tags_data)).setText(tag.epc());
        ((CheckBox) main.findViewById(R.id.cb_find_tags_saved)).setChecked(saved);
        // Length 96 covers the 24 hex digits of each EPC at 4 bits each.
        click(R.id.bt_search_filter);
        assertToast(R.string.success);
    }

    // Finds until the tag is shown; if it is the only one read, it is still shown a few reads later
    private void findUntilShown(ReaderStandIn.Tag tag, boolean only) {
        // The button toggles: this click starts the search and the last one stops it.
        click(R.id.bt_start_find);
        waitFor(() -> tag.epc().equals(text(R.id.tv_current_tag)));
        // With only set, waiting 300 ms and checking again shows that no other tag took the
        // filtered one's place.
        if (only) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
            assertEquals(tag.epc(), text(R.id.tv_current_tag));
        }
        click(R.id.bt_start_find);
    }

    private void click(int id) {
        AppHost.click(main.getWindow().getDecorView(), id);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
