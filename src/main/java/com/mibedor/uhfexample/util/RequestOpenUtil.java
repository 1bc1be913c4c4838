package com.mibedor.uhfexample.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Asks the user to turn on system features through their settings screens. The request methods
 * only register a result launcher, which must happen while the activity is being created;
 * launchAll then opens the prepared screens.
 */
public class RequestOpenUtil {

    private static final Map<ComponentActivity, List<PendingRequest>> pending = new WeakHashMap<>();

    /**
     * All-files access, needed from API 30 on to read firmware files from storage. Reports
     * RESULT_OK at once when access is already granted (or below API 30).
     */
    public static void requestOpenFilePermission(ComponentActivity activity, Callback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
            callback.onResult(Activity.RESULT_OK);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        // The settings screen does not set a result, so the granted state is checked on return.
        prepare(activity, intent, resultCode ->
                callback.onResult(resultCode == Activity.RESULT_OK || Environment.isExternalStorageManager()
                        ? Activity.RESULT_OK : resultCode));
    }

    public static void openLocationService(ComponentActivity activity, Callback callback) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Like above, the location settings screen gives no result of its own.
        prepare(activity, intent, resultCode ->
                callback.onResult(resultCode == Activity.RESULT_OK || ifGpsOpen(activity)
                        ? Activity.RESULT_OK : resultCode));
    }

    public static void requestOpenBlueTooth(ComponentActivity activity, Callback callback) {
        prepare(activity, new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), callback);
    }

    /**
     * Opens every screen prepared for this activity, in the order prepared, and forgets them.
     */
    public static void launchAll(ComponentActivity activity) {
        List<PendingRequest> requests;
        synchronized (pending) {
            requests = pending.remove(activity);
        }
        if (requests != null) {
            for (PendingRequest request : requests) {
                request.launcher.launch(request.intent);
            }
        }
    }

    public static boolean ifGpsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private static void prepare(ComponentActivity activity, Intent intent, Callback callback) {
        ActivityResultLauncher<Intent> launcher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> callback.onResult(result.getResultCode()));
        synchronized (pending) {
            List<PendingRequest> requests = pending.get(activity);
            if (requests == null) {
                requests = new ArrayList<>();
                pending.put(activity, requests);
            }
            requests.add(new PendingRequest(launcher, intent));
        }
    }

    private static class PendingRequest {
        final ActivityResultLauncher<Intent> launcher;
        final Intent intent;

        PendingRequest(ActivityResultLauncher<Intent> launcher, Intent intent) {
            this.launcher = launcher;
            this.intent = intent;
        }
    }

    public interface Callback {
        void onResult(int resultCode);
    }
}
