/*
 * Shows the camera preview and decodes each preview frame as a QR code until one decodes, then
 * returns the text and closes. The preview starts only once both the camera (opened in onResume)
 * and the surface (reported by surfaceCreated) exist, so whichever of the two comes second starts
 * it. onPause stops and releases the camera, so every resume opens it again. The decoded flag
 * makes frames that still arrive after a success do nothing, so the result is set and finish is
 * called at most once.
 */
package com.mibedor.uhfexample.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mibedor.uhfexample.databinding.MainBinding;
import com.mibedor.uhfexample.util.MLog;

import java.io.IOException;

/**
 * Camera screen that scans a QR code. The first decoded text is returned with result code 200
 * under "DECODE_TEXT"; leaving without a code returns RESULT_CANCELED.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Result code used with setResult on a successful decode, in place of RESULT_OK.
     */
    public static final int RESULT_DECODED = 200;
    public static final String DECODE_TEXT = "DECODE_TEXT";

    private MainBinding binding;
    private Camera camera;
    /**
     * Set and cleared by the surface callbacks; onResume uses it to know whether a surface is
     * there to draw into.
     */
    private boolean hasSurface = false;
    /**
     * Once true, onPreviewFrame returns at once for every later frame.
     */
    private boolean decoded = false;
    /**
     * One reader is reused for every frame and is reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.previewView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            // No permission, or the camera is used by another app.
            MLog.e("open camera failed: " + e.getMessage());
            camera = null;
        }
        // Camera.open() returns null when there is no back-facing camera; in that case, and when
        // opening threw, the screen closes without setting a result.
        if (camera == null) {
            finish();
            return;
        }
        if (hasSurface) {
            startPreview(binding.previewView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            // Removes this activity as the frame receiver before release, so no onPreviewFrame
            // call targets the released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Callers check that camera is non-null first.
     */
    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            MLog.e("start preview failed: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoded || data == null) {
            return;
        }
        // The preview size gives the luminance plane's extent; for 640 x 480 the source reads the
        // first 307200 bytes, and the crop covers the whole frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // The preview comes as NV21, whose first width * height bytes are the luminance plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Result result = reader.decode(bitmap);
            // Set before finish so frames delivered before onPause releases the camera are
            // skipped.
            decoded = true;
            setResult(RESULT_DECODED, new Intent().putExtra(DECODE_TEXT, result.getText()));
            finish();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            // No readable code in this frame; wait for the next one.
        } finally {
            // Runs after every attempt, whether it succeeded or failed, so no reader state carries
            // into the next frame.
            reader.reset();
        }
    }
}
