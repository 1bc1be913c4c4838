/*
 * Walks the settings tab's general, system and trigger screens, taken from MyApp's settings
 * fragment list by index. Most checks click a set button, clear or move the field, then click the
 * matching get button, so a passing value must have gone to host.reader and come back. The power
 * spinner position is 5 below the reader's power, so position 15 stands for power 20. The firmware
 * test writes files to external storage before connecting so that the chooser can list them. Reset
 * and both firmware updates are expected to open BlueToothActivity.
 */
package com.mibedor.uhfexample.view.fragment;

import static com.mibedor.uhfexample.AppHost.assertToast;
import static com.mibedor.uhfexample.AppHost.setText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melvatra.uhf.MConstant;
import com.mibedor.uhf.UHFManager;
import com.mibedor.uhfexample.AppHost;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.view.BlueToothActivity;
import com.mibedor.uhfexample.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final AppHost host = new AppHost();
    private MainActivity main;
    private View page;

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Only the selected screen is visible; its view sits in settings_container while the screen
     * left behind is hidden.
     */
    @Test
    public void tabShowsGeneralFirstAndSwitchesToSystemAndTrigger() {
        openSettings();
        View container = main.findViewById(R.id.settings_container);
        assertShown(0, container);
        AppHost.click(page, R.id.rb_system_settings);
        assertShown(1, container);
        assertTrue(screen(0).isHidden());
        AppHost.click(page, R.id.rb_trigger_setting);
        assertShown(2, container);
        AppHost.click(page, R.id.rb_general_settings);
        assertShown(0, container);
        assertTrue(screen(2).isHidden());
    }

    @Test
    public void powerAndRegionShowTheReadersAndPowerPersistsOnlyWhenSaved() {
        View general = openSettings();
        Spinner power = general.findViewById(R.id.sp_transmit_power);
        // Position 25 is power 30, the reader's value on connect; the region spinner starts at
        // position 3.
        AppHost.waitFor(() -> power.getSelectedItemPosition() == 30 - 5);
        assertEquals(3, this.<Spinner>view(general, R.id.sp_regional_frequency).getSelectedItemPosition());

        // Power 20 is set with saving on, then 15 without it.
        this.<CompoundButton>view(general, R.id.cb_power_off_and_saved).setChecked(true);
        power.setSelection(20 - 5);
        AppHost.click(general, R.id.setPower);
        assertToast(R.string.success);
        this.<CompoundButton>view(general, R.id.cb_power_off_and_saved).setChecked(false);
        power.setSelection(15 - 5);
        AppHost.click(general, R.id.setPower);
        // power() reports the live value, 15, even though 20 is the one saved.
        assertEquals(15, host.reader.power());
        host.reader.powerCycle();
        AppHost.click(general, R.id.getPower);
        // After powerCycle, get returns the saved 20, shown as position 15.
        assertEquals(20 - 5, power.getSelectedItemPosition());
        assertToast(R.string.success);

        this.<Spinner>view(general, R.id.sp_regional_frequency).setSelection(2);
        AppHost.click(general, R.id.setFrequency);
        this.<Spinner>view(general, R.id.sp_regional_frequency).setSelection(0);
        AppHost.click(general, R.id.getFrequency);
        assertEquals(2, this.<Spinner>view(general, R.id.sp_regional_frequency).getSelectedItemPosition());
    }

    @Test
    public void frequenciesSessionWaitTimesSoundAndFanAreSentAndReadBack() {
        View general = openSettings();
        // An empty frequency field is refused before anything is sent.
        setText(general, R.id.show_work_frequency, "");
        AppHost.click(general, R.id.set_frequency_rang);
        assertToast(R.string.data_cannot_be_null);
        setText(general, R.id.show_work_frequency, "902750,915250");
        AppHost.click(general, R.id.set_frequency_rang);
        assertToast(R.string.success);
        // The field is cleared before get, so only the reader's answer can fill it again.
        setText(general, R.id.show_work_frequency, "");
        AppHost.click(general, R.id.get_frequency_rang);
        assertEquals("902750,915250", this.<TextView>view(general, R.id.show_work_frequency).getText().toString());

        this.<Spinner>view(general, R.id.sp_setting_session).setSelection(2);
        AppHost.click(general, R.id.set_session);
        this.<Spinner>view(general, R.id.sp_setting_session).setSelection(0);
        AppHost.click(general, R.id.get_session);
        assertEquals(2, this.<Spinner>view(general, R.id.sp_setting_session).getSelectedItemPosition());

        // Both times are cleared after set, so get must fill them from the reader with 200 and 50.
        setText(general, R.id.et_inventory_time, "200");
        setText(general, R.id.et_sleep_time, "50");
        AppHost.click(general, R.id.bt_set_wait_time);
        setText(general, R.id.et_inventory_time, "");
        setText(general, R.id.et_sleep_time, "");
        AppHost.click(general, R.id.bt_get_wait_time);
        assertEquals("200", this.<EditText>view(general, R.id.et_inventory_time).getText().toString());
        assertEquals("50", this.<EditText>view(general, R.id.et_sleep_time).getText().toString());
        assertToast(R.string.success);

        // These switches act when changed, with no button: sound sets MyApp.ifOpenSound and the
        // fan state reaches the UHFManager.
        this.<CompoundButton>view(general, R.id.inventory_sound).setChecked(true);
        assertTrue(MyApp.ifOpenSound);
        this.<CompoundButton>view(general, R.id.fanSwitch).setChecked(true);
        assertTrue(manager().getFanSwitch());
    }

    @Test
    public void systemScreenShowsVersionsAndUpdatesModuleAndBoardFirmware() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // A seeded Random gives the same 2500 bytes on every run, so the whole image the reader
        // receives can be compared.
        byte[] image = new byte[2500];
        new Random(7).nextBytes(image);
        Files.write(new File(dir, "UR_module_1.0.bin").toPath(), image);
        Files.write(new File(dir, "UM_board_2.0.bin").toPath(), new byte[]{1, 2, 3});
        // notes.txt must be left out, since chooseBin expects exactly the two .bin files in the
        // list.
        Files.write(new File(dir, "notes.txt").toPath(), new byte[]{1});
        openSettings();
        AppHost.click(page, R.id.rb_system_settings);
        View system = screen(1).getView();
        // Versions, temperature and return loss are filled after the screen opens, so the first of
        // them is waited for.
        AppHost.waitFor(() -> "1.2.3".equals(textOf(system, R.id.tv_firmware_version)));
        assertEquals("2.0.1", textOf(system, R.id.tv_hardware_version));
        assertEquals("32.5", textOf(system, R.id.tv_temperature));
        assertEquals("18", textOf(system, R.id.tv_antenna_return_loss));

        // With no file chosen, the update is refused.
        AppHost.click(system, R.id.bt_firmware_update);
        assertToast(R.string.data_cannot_be_null);
        chooseBin(system, "UR_module_1.0.bin");
        AppHost.click(system, R.id.bt_firmware_update);
        // Waits until the reader holds all 2500 bytes, then for the success toast.
        AppHost.waitFor(() -> host.reader.firmwareImage().length == image.length);
        AppHost.waitFor(() -> main.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(image, host.reader.firmwareImage());
        // The header carries the file name, and mode 0 marks the module update.
        assertEquals("UR_module_1.0.bin", host.reader.firmwareHeader());
        assertEquals(0, host.reader.firmwareUpdateMode());
        AppHost.started(main, BlueToothActivity.class);

        // The module's image is refused for the main board: reported, and the polling goes on
        ShadowToast.reset();
        // The module image sent through the main board button must fail, leave
        // ifUpdateFirmwareOrInventory false and keep mode 0.
        AppHost.click(system, R.id.firmware_update);
        AppHost.waitFor(() -> main.getString(R.string.failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MyApp.ifUpdateFirmwareOrInventory);
        assertEquals(0, host.reader.firmwareUpdateMode());

        chooseBin(system, "UM_board_2.0.bin");
        ShadowToast.reset();
        AppHost.click(system, R.id.firmware_update);
        // The board update sends its 3 bytes with mode 1.
        AppHost.waitFor(() -> "UM_board_2.0.bin".equals(host.reader.firmwareHeader()));
        AppHost.started(main, BlueToothActivity.class);
        assertArrayEquals(new byte[]{1, 2, 3}, host.reader.firmwareImage());
        assertEquals(1, host.reader.firmwareUpdateMode());
        assertToast(R.string.success);
    }

    @Test
    public void resetRestoresTheModuleDefaults() {
        View general = openSettings();
        // Position 15 sets power 20; reset must bring it back to 30 and open BlueToothActivity.
        this.<Spinner>view(general, R.id.sp_transmit_power).setSelection(20 - 5);
        AppHost.click(general, R.id.setPower);
        assertEquals(20, host.reader.power());
        AppHost.click(page, R.id.rb_system_settings);
        AppHost.click(screen(1).getView(), R.id.bt_reset);
        AppHost.started(main, BlueToothActivity.class);
        assertEquals(30, host.reader.power());
        assertToast(R.string.success);
    }

    /**
     * Reads the trigger's identity, versions and battery from host.reader, then checks that each
     * switch reaches the UHFManager as soon as it changes.
     */
    @Test
    public void triggerScreenShowsTheTriggerAndSendsItsSwitches() {
        openSettings();
        AppHost.click(page, R.id.rb_trigger_setting);
        View trigger = screen(2).getView();
        AppHost.waitFor(() -> host.reader.serialNumber.equals(textOf(trigger, R.id.bt_sn)));
        assertEquals("UHF reader", textOf(trigger, R.id.bt_name));
        assertEquals(AppHost.ADDRESS, textOf(trigger, R.id.bt_mac));
        assertEquals(main.getString(R.string.current_uhf_mode), textOf(trigger, R.id.trigger_mode));
        assertEquals("1.0.2", textOf(trigger, R.id.mainBoard_hardware_ver));
        assertEquals("3.1.0", textOf(trigger, R.id.mainBoard_soft_ver));
        // The battery line only has to contain 85, so other text around the number is allowed.
        AppHost.waitFor(() -> textOf(trigger, R.id.trigger_battery).contains("85"));
        CompoundButton buzzer = trigger.findViewById(R.id.buzzer_switch);
        Spinner volume = trigger.findViewById(R.id.buzzer_volume_ctl);
        assertTrue(buzzer.isChecked());
        assertEquals(2, volume.getSelectedItemPosition());
        assertTrue(this.<CompoundButton>view(trigger, R.id.indicator_light_switch).isChecked());

        buzzer.setChecked(false);
        // The voice parameter holds the buzzer switch then the volume position: buzzer off at
        // volume 2 gives {0, 2}, and volume 1 then gives {0, 1}.
        assertArrayEquals(new byte[]{0, 2}, manager().getInvVoiceParam());
        volume.setSelection(1);
        assertArrayEquals(new byte[]{0, 1}, manager().getInvVoiceParam());
        this.<CompoundButton>view(trigger, R.id.indicator_light_switch).setChecked(false);
        assertFalse(manager().isInvLampInstructOpen());
        this.<CompoundButton>view(trigger, R.id.fan_switch).setChecked(true);
        assertTrue(manager().getFanSwitch());

        // Pressing the trigger down is expected to give tv_GUN a ColorDrawable background.
        host.reader.pressKey(MConstant.TRIGGER_KEY_DOWN);
        AppHost.waitFor(() -> trigger.findViewById(R.id.tv_GUN).getBackground() instanceof ColorDrawable);
    }

    /**
     * Connects, keeps the decor view for tab clicks and returns the general screen's view.
     */
    private View openSettings() {
        main = host.connect();
        page = main.getWindow().getDecorView();
        AppHost.click(page, R.id.settings_tab);
        return screen(0).getView();
    }

    /** Picks the file in the list that bt_select_bin opens. */
    private void chooseBin(View system, String name) {
        // The list is taken from the latest AlertDialog, so bt_select_bin must have opened it
        // first.
        AppHost.click(system, R.id.bt_select_bin);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                // The item is clicked by position with a null view; the name check below shows
                // that the choice reached the screen.
                list.performItemClick(null, i, i);
            }
        }
        AppHost.idle();
        assertEquals(name, textOf(system, R.id.selected_firmware_name));
    }

    private static UHFManager manager() {
        return MyApp.getMyApp().getUHFManager();
    }

    private BaseFragment screen(int index) {
        // Indexes follow MyApp's list: 0 general, 1 system, 2 trigger.
        return MyApp.getMyApp().getSettingsFragmentsList().get(index);
    }

    private void assertShown(int index, View container) {
        assertFalse(screen(index).isHidden());
        // assertSame checks that the fragment's view is attached to this container, not only that
        // the view exists.
        assertSame(container, screen(index).getView().getParent());
    }

    /** A TextView's text, or the value (right-hand text) of a TwoTextView row. */
    private String textOf(View root, int id) {
        View view = root.findViewById(id);
        // A view that is not a TextView is cast to a group whose second child holds the value; any
        // other shape throws ClassCastException.
        TextView text = view instanceof TextView ? (TextView) view : (TextView) ((ViewGroup) view).getChildAt(1);
        return text.getText().toString();
    }

    private <T extends View> T view(View root, int id) {
        // T is chosen by the caller, so a wrong type fails with ClassCastException where the
        // result is used.
        return root.findViewById(id);
    }
}
