/*
 * Covers the tag operation tab, whose write, lock and kill screens come from MyApp's tags fragment
 * list at indexes 0 to 2. Tags are built with an EPC, a TID and user memory, plus passwords where
 * needed, and are added to host.reader before connecting. The tests then fill fields, click a
 * screen's button and check both the toast and the tag's own fields. Filters are either typed in
 * or handed over on RxBus as a FilterData inside a MessageEvent.
 */
package com.mibedor.uhfexample.view.fragment;

import static com.mibedor.uhfexample.AppHost.assertToast;
import static com.mibedor.uhfexample.AppHost.setText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.mibedor.uhfexample.AppHost;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.base.FilterData;
import com.mibedor.uhfexample.bean.MessageEvent;
import com.mibedor.uhfexample.util.RxBus;
import com.mibedor.uhfexample.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bluetooth.util.HexCodec;
import standin.ReaderStandIn;

@RunWith(RobolectricTestRunner.class)
public class TagOperateTest {
    /**
     * The two EPCs differ only in the last digit, so a filter on the full EPC picks exactly one
     * tag.
     */
    private static final String EPC_A = "E20000000000000000000001";
    private static final String EPC_B = "E20000000000000000000002";

    private final AppHost host = new AppHost();
    private MainActivity main;
    private View page;

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Write shows first; lock and kill each take its place in fragment_container.
     */
    @Test
    public void tabShowsWriteFirstAndSwitchesToLockAndKill() {
        openTagOperate();
        View container = main.findViewById(R.id.fragment_container);
        assertShown(0, container);
        AppHost.click(page, R.id.rb_lock);
        assertShown(1, container);
        assertTrue(screen(0).isHidden());
        AppHost.click(page, R.id.rb_destroy);
        assertShown(2, container);
        AppHost.click(page, R.id.rb_write);
        assertShown(0, container);
        assertTrue(screen(2).isHidden());
    }

    @Test
    public void readsTheMemoryOfTheTagTheFilterPicks() {
        host.reader.addTag(new ReaderStandIn.Tag(EPC_A, "E2801100", "11112222"));
        host.reader.addTag(new ReaderStandIn.Tag(EPC_B, "E2801101", "33334444"));
        View write = openTagOperate();
        // Storage 2, address 0 and length 2 read two 16-bit words, the 8 hex digits of the user
        // memory.
        chooseMemory(write, 2, "0", "2");
        this.<CheckBox>view(write, R.id.cb_open_filter).setChecked(true);
        setText(write, R.id.et_filter_data, EPC_B);
        // With the filter on EPC_B, the read must return the second tag's user data rather than
        // the first's.
        AppHost.click(write, R.id.bt_read_tag);
        assertEquals("33334444", this.<EditText>view(write, R.id.et_read_data).getText().toString());
        assertToast(R.string.success);
    }

    @Test
    public void writesMemoryAndANewEpc() {
        ReaderStandIn.Tag tag = new ReaderStandIn.Tag(EPC_A, "E2801100", "00000000");
        host.reader.addTag(tag);
        View write = openTagOperate();
        chooseMemory(write, 2, "0", "2");
        setText(write, R.id.et_read_data, "ABCD1234");
        AppHost.click(write, R.id.bt_write_tag);
        assertToast(R.string.success);
        // HexCodec.toHex of the tag's user bytes shows what the reader actually stored.
        assertEquals("ABCD1234", HexCodec.toHex(tag.user));
        setText(write, R.id.et_read_data, "");
        AppHost.click(write, R.id.bt_read_tag);
        assertEquals("ABCD1234", this.<EditText>view(write, R.id.et_read_data).getText().toString());

        // With cb_update_tag checked, the same write button writes the text as the tag's new EPC.
        this.<CheckBox>view(write, R.id.cb_update_tag).setChecked(true);
        setText(write, R.id.et_read_data, "E2000000000000000000ABCD");
        AppHost.click(write, R.id.bt_write_tag);
        assertToast(R.string.success);
        assertEquals("E2000000000000000000ABCD", tag.epc());
    }

    @Test
    public void lockedUserMemoryTakesOnlyAWriteWithTheAccessPassword() {
        ReaderStandIn.Tag tag = new ReaderStandIn.Tag(EPC_A, "E2801100", "00000000");
        tag.accessPassword = 0x12345678;
        host.reader.addTag(tag);
        View write = openTagOperate();
        // The lock screen targets user memory; lock and unlock set and clear locked[4] on the tag.
        View lock = lockScreen(EPC_A, "12345678");
        AppHost.click(lock, R.id.bt_lock_tag);
        assertToast(R.string.success);
        assertTrue(tag.locked[4]);

        AppHost.click(page, R.id.rb_write);
        chooseMemory(write, 2, "0", "2");
        setText(write, R.id.et_read_data, "ABCD1234");
        AppHost.click(write, R.id.bt_write_tag);
        // Without the access password the write to locked memory fails and the user data stays
        // zero.
        assertToast(R.string.failed);
        assertEquals("00000000", HexCodec.toHex(tag.user));
        setText(write, R.id.et_access_password, "12345678");
        AppHost.click(write, R.id.bt_write_tag);
        assertToast(R.string.success);
        assertEquals("ABCD1234", HexCodec.toHex(tag.user));

        AppHost.click(page, R.id.rb_lock);
        AppHost.click(lock, R.id.bt_unlock_tag);
        assertToast(R.string.success);
        assertFalse(tag.locked[4]);
    }

    /**
     * The first kill password is off by one digit. Both tags share the right password, so only the
     * filter decides which tag is killed.
     */
    @Test
    public void killsTheFilteredTagWithItsKillPasswordOnly() {
        ReaderStandIn.Tag other = new ReaderStandIn.Tag(EPC_A, "E2801100", "11112222");
        ReaderStandIn.Tag tag = new ReaderStandIn.Tag(EPC_B, "E2801101", "33334444");
        other.killPassword = 0x0BADF00D;
        tag.killPassword = 0x0BADF00D;
        host.reader.addTag(other);
        host.reader.addTag(tag);
        View write = openTagOperate();
        AppHost.click(page, R.id.rb_destroy);
        View destroy = screen(2).getView();
        setText(destroy, R.id.et_destroy_filter_data, EPC_B);
        setText(destroy, R.id.et_destroy_password, "0BADF00E");
        AppHost.click(destroy, R.id.bt_destroy_tag);
        // A wrong kill password shows kill_tag_failed and leaves the tag alive.
        assertToast(R.string.kill_tag_failed);
        assertFalse(tag.killed);
        setText(destroy, R.id.et_destroy_password, "0BADF00D");
        AppHost.click(destroy, R.id.bt_destroy_tag);
        assertToast(R.string.kill_tag_success);
        assertTrue(tag.killed);
        assertFalse(other.killed);

        // The killed tag no longer answers a read through the same filter
        AppHost.click(page, R.id.rb_write);
        chooseMemory(write, 2, "0", "2");
        this.<CheckBox>view(write, R.id.cb_open_filter).setChecked(true);
        setText(write, R.id.et_filter_data, EPC_B);
        AppHost.click(write, R.id.bt_read_tag);
        assertToast(R.string.failed);
    }

    /**
     * Lock and kill are opened before the post so that screen(1) and screen(2) have views to read.
     */
    @Test
    public void screensTakeTheHandedOverTagIntoTheirFilter() {
        ReaderStandIn.Tag tag = new ReaderStandIn.Tag(EPC_B, "E28011010000000000000009", "33334444");
        host.reader.addTag(new ReaderStandIn.Tag(EPC_A, "E28011010000000000000001", "11112222"));
        host.reader.addTag(tag);
        View write = openTagOperate();
        AppHost.click(page, R.id.rb_lock);
        AppHost.click(page, R.id.rb_destroy);
        View lock = screen(1).getView();
        View destroy = screen(2).getView();
        post(new FilterData(true, EPC_B));
        // An EPC hand-over turns the lock filter on at address 32.
        AppHost.waitFor(() -> EPC_B.equals(this.<EditText>view(destroy, R.id.et_destroy_filter_data).getText().toString()));
        assertEquals(EPC_B, this.<EditText>view(lock, R.id.et_lock_filter_data).getText().toString());
        assertTrue(this.<CheckBox>view(lock, R.id.cb_open_filter).isChecked());
        assertEquals("32", this.<EditText>view(lock, R.id.et_lock_filter_address).getText().toString());

        // A TID handed over filters on the TID bank from bit 0: the read finds the second tag
        post(new FilterData(false, "E28011010000000000000009"));
        // A TID hand-over sets the write filter to storage position 1 at address 0 and turns it
        // on.
        AppHost.waitFor(() -> this.<EditText>view(write, R.id.et_filter_address).getText().toString().equals("0"));
        assertEquals(1, this.<Spinner>view(write, R.id.sp_filter_storage).getSelectedItemPosition());
        assertTrue(this.<CheckBox>view(write, R.id.cb_open_filter).isChecked());
        AppHost.click(page, R.id.rb_write);
        chooseMemory(write, 2, "0", "2");
        AppHost.click(write, R.id.bt_read_tag);
        // Only the second tag has that TID, so its user data, 33334444, is read.
        assertEquals("33334444", this.<EditText>view(write, R.id.et_read_data).getText().toString());
    }

    @Test
    public void emptyFieldsAreRefusedAndFailuresReported() {
        ReaderStandIn.Tag tag = new ReaderStandIn.Tag(EPC_A, "E2801100", "11112222");
        tag.accessPassword = 0x12345678;
        host.reader.addTag(tag);
        View write = openTagOperate();
        // An empty read length is refused before any command is sent.
        setText(write, R.id.et_read_length, "");
        AppHost.click(write, R.id.bt_read_tag);
        assertToast(R.string.data_cannot_be_null);
        chooseMemory(write, 2, "0", "2");
        setText(write, R.id.et_read_data, "ABCD1234");
        this.<CheckBox>view(write, R.id.cb_open_filter).setChecked(true);
        // With the filter on but its data empty, the write is refused.
        AppHost.click(write, R.id.bt_write_tag);
        assertToast(R.string.data_cannot_be_null);
        setText(write, R.id.et_filter_data, EPC_B);
        AppHost.click(write, R.id.bt_write_tag);
        // No tag matches EPC_B, so the write fails and the user memory is unchanged.
        assertToast(R.string.failed);
        assertEquals("11112222", HexCodec.toHex(tag.user));

        View lock = lockScreen(EPC_A, "");
        AppHost.click(lock, R.id.bt_lock_tag);
        // An empty access password is refused; 00000000 does not match the tag's 0x12345678, so
        // the lock after it fails.
        assertToast(R.string.data_cannot_be_null);
        setText(lock, R.id.et_lock_access_password, "00000000");
        AppHost.click(lock, R.id.bt_lock_tag);
        assertToast(R.string.failed);
        assertFalse(tag.locked[4]);

        AppHost.click(page, R.id.rb_destroy);
        View destroy = screen(2).getView();
        setText(destroy, R.id.et_destroy_filter_data, "");
        AppHost.click(destroy, R.id.bt_destroy_tag);
        assertToast(R.string.data_cannot_be_null);
        setText(destroy, R.id.et_destroy_filter_data, EPC_A);
        // 99999999999 is above Integer.MAX_VALUE, 2147483647, and the test expects it to be
        // refused as invalid.
        setText(destroy, R.id.et_destroy_filter_length, "99999999999");
        AppHost.click(destroy, R.id.bt_destroy_tag);
        assertToast(R.string.invalid_value);
        setText(destroy, R.id.et_destroy_filter_length, "96");
        // Three hex digits make 12 bits, short of the 96 given as length, and this is refused as
        // well.
        setText(destroy, R.id.et_destroy_filter_data, "E20");
        AppHost.click(destroy, R.id.bt_destroy_tag);
        assertToast(R.string.invalid_value);
        assertFalse(tag.killed);
    }

    /**
     * Connects, opens the write tab and returns the write screen's view.
     */
    private View openTagOperate() {
        main = host.connect();
        page = main.getWindow().getDecorView();
        AppHost.click(page, R.id.write_tab);
        return screen(0).getView();
    }

    /** The lock screen set to USER memory of the tag with this EPC, with this password. */
    private View lockScreen(String epc, String password) {
        AppHost.click(page, R.id.rb_lock);
        View lock = screen(1).getView();
        // Storage position 4 is the memory that lock and unlock act on, checked as locked[4].
        this.<Spinner>view(lock, R.id.sp_lock_operate_storage).setSelection(4);
        this.<CheckBox>view(lock, R.id.cb_open_filter).setChecked(true);
        setText(lock, R.id.et_lock_filter_data, epc);
        setText(lock, R.id.et_lock_access_password, password);
        return lock;
    }

    private BaseFragment screen(int index) {
        // Indexes follow MyApp's list: 0 write, 1 lock, 2 kill.
        return MyApp.getMyApp().getTagsFragmentsList().get(index);
    }

    private void assertShown(int index, View container) {
        assertFalse(screen(index).isHidden());
        assertSame(container, screen(index).getView().getParent());
    }

    /**
     * storage is a spinner position; address and length are typed as text.
     */
    private void chooseMemory(View write, int storage, String address, String length) {
        this.<Spinner>view(write, R.id.sp_read_storage).setSelection(storage);
        setText(write, R.id.et_read_address, address);
        setText(write, R.id.et_read_length, length);
    }

    private static void post(FilterData data) {
        // The screens take the filter from a MessageEvent with code 1 on the default RxBus.
        RxBus.getDefault().post(new MessageEvent(1, data));
    }

    private <T extends View> T view(View root, int id) {
        return root.findViewById(id);
    }
}
