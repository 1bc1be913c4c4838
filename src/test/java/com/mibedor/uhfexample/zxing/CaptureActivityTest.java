/*
 * Robolectric tests for the path from the Bluetooth screen's scan button, through the capture
 * screen, and back to a connection. The first test taps scan and builds the capture activity from
 * the started intent. It fires the surface callbacks, feeds a synthetic QR frame through the
 * camera preview callback, then hands the returned result back to the Bluetooth screen. It checks
 * the connected address and the reader's firmware version. The second test returns non-address
 * text straight away and expects a toast. Each test gets a fresh host, which is closed afterwards.
 */
package com.mibedor.uhfexample.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mibedor.uhfexample.AppHost;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.view.BlueToothActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void scannedAddressConnectsTheReader() throws Exception {
        // The system knows the reader by its address as bonded, also when looked up from a scanned one
        shadowOf(host.adapter.getRemoteDevice(AppHost.ADDRESS)).setBondState(BluetoothDevice.BOND_BONDED);
        BlueToothActivity blue = host.launch();
        ShadowActivity.IntentForResult scan = scan(blue);
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(100, scan.requestCode);

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The system creates the preview surface
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) shadowOf((SurfaceView) capture.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
        // Robolectric never creates the preview surface by itself, so every registered callback is
        // told here; the camera field read below is taken from the activity only after this.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // The frame is built at the camera's own preview size, so its NV21 length matches what the
        // preview callback is configured for.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21Frame("001122334455", size.width, size.height));

        assertTrue(capture.isFinishing());
        assertEquals(200, shadowOf(capture).getResultCode());
        Intent data = shadowOf(capture).getResultIntent();
        assertEquals("001122334455", data.getStringExtra("DECODE_TEXT"));

        // The same intent and result code 200 that the capture screen set are passed back, as the
        // system would on return.
        shadowOf(blue).receiveResult(scan.intent, 200, data);
        host.openedMain(blue);
        assertEquals(AppHost.ADDRESS, MyApp.getMyApp().getConnectedDevice().getAddress());
        assertEquals("1.2.3", MyApp.getMyApp().getUHFManager().getFirmwareVer());
    }

    @Test
    public void scannedTextThatIsNoAddressIsReported() {
        BlueToothActivity blue = host.launch();
        shadowOf(blue).receiveResult(scan(blue).intent, 200, new Intent().putExtra("DECODE_TEXT", "hello"));
        AppHost.assertToast(R.string.invalid_qr_code);
        assertFalse(blue.isFinishing());
    }

    /** Taps the scan button and returns the scan it starts (other starts are passed over). */
    private static ShadowActivity.IntentForResult scan(BlueToothActivity blue) {
        AppHost.click(blue.getWindow().getDecorView(), R.id.scan_connect_bluetooth);
        ShadowActivity.IntentForResult scan;
        // Started activities without a component are skipped, and the first explicit start is
        // taken as the scan.
        do {
            scan = shadowOf(blue).getNextStartedActivityForResult();
        } while (scan.intent.getComponent() == null);
        return scan;
    }

    /** A camera preview frame showing the text as a QR code: luminance plane, then neutral chroma. */
    private static byte[] nv21Frame(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 holds a full luminance plane plus half as much chroma; for example, 640x480 gives
        // 307200 + 153600 = 460800 bytes. Filling with 128 keeps the chroma neutral.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A dark module becomes luminance 0 and a light one 255, giving the decoder
                // maximum contrast.
                frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }
}
