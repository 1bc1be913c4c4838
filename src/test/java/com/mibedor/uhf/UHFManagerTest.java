package com.mibedor.uhf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import com.mibedor.uhfexample.AppHost;
import com.mibedor.uhfexample.MyApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import app.rfid.RfidReader;
import standin.ReaderStandIn;

@RunWith(RobolectricTestRunner.class)
public class UHFManagerTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void refusedRepliesAndErrorFramesAreFailures() {
        host.connect();
        UHFManager uhf = MyApp.getMyApp().getUHFManager();
        ReaderStandIn.Tag tag = new ReaderStandIn.Tag("300833B2DDD9014000000000", "E2003412B802", "1234");
        host.reader.addTag(tag);
        assertEquals("E2003412", uhf.readTag("00000000", 2, 0, 2, tag.epc(), 1, 32, 96));
        // Status byte not ok: no tag with this EPC in the field, a kill without a kill password
        assertNull(uhf.readTag("00000000", 2, 0, 2, "AAAA", 1, 32, 16));
        assertFalse(uhf.killTag("00000000", 1, 32, 96, tag.epc()));
        assertFalse(tag.killed);

        // The reader answers a command it does not know with an error frame: no need to wait for the timeout
        long start = System.currentTimeMillis();
        int result;
        synchronized (uhf) {  // the battery loop's requests wait meanwhile
            result = RfidReader.getInstance().transceive(new byte[500], new byte[0], (byte) 0x10, 0);
        }
        assertEquals(-1, result);
        assertTrue(System.currentTimeMillis() - start < 1200);
    }

    @Test
    public void aReaderThatNeverAnswersTimesOut() throws Exception {
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
        BluetoothSocket silent = host.device.createRfcommSocketToServiceRecord(null);
        silent.connect();
        UHFManager uhf = new UHFManager(silent);
        long start = System.currentTimeMillis();
        int power = uhf.powerGet();
        long waited = System.currentTimeMillis() - start;
        // The link ends, so the reader thread leaves this socket
        silent.close();
        shadowOf(silent).getInputStreamFeeder().close();
        assertEquals(-1, power);
        assertTrue(waited >= 1500 && waited < 5000);
    }
}
