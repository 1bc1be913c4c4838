/*
 * Binds the activity_blue layout to typed fields. inflate turns the layout into a view tree, bind
 * looks up seven required views by ID, and the private constructor stores them with the
 * FrameLayout root. Callers then reach views through the public final fields instead of repeated
 * findViewById calls. A layout lacking any of these IDs, or whose root is not a FrameLayout, fails
 * in bind rather than later when a field is used.
 */
package com.mibedor.uhfexample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mibedor.uhfexample.R;

public final class ActivityBlueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout blueConnectLayout;

  @NonNull
  public final Button bluetoothMode;

  @NonNull
  public final Button manualConnection;

  @NonNull
  public final Button scanConnectBluetooth;

  @NonNull
  public final Button serialPortMode;

  @NonNull
  public final RecyclerView showBluetoothDevice;

  @NonNull
  public final LinearLayout uhfModeLayout;

  private ActivityBlueBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout blueConnectLayout, @NonNull Button bluetoothMode,
      @NonNull Button manualConnection, @NonNull Button scanConnectBluetooth,
      @NonNull Button serialPortMode, @NonNull RecyclerView showBluetoothDevice,
      @NonNull LinearLayout uhfModeLayout) {
    this.rootView = rootView;
    this.blueConnectLayout = blueConnectLayout;
    this.bluetoothMode = bluetoothMode;
    this.manualConnection = manualConnection;
    this.scanConnectBluetooth = scanConnectBluetooth;
    this.serialPortMode = serialPortMode;
    this.showBluetoothDevice = showBluetoothDevice;
    this.uhfModeLayout = uhfModeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlueBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, and false keeps
    // inflate from attaching; attaching happens below only on request. Calling with attachToParent
    // true and a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.activity_blue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlueBinding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    // The labeled block lets each null check jump straight to the throw after it, so reaching the
    // return means all seven views were found. Lookups run in order, so with several IDs missing
    // only the first, such as blueConnectLayout, is named.
    missingId: {
      missingId = "blueConnectLayout";
      LinearLayout blueConnectLayout = rootView.findViewById(R.id.blue_connect_layout);
      if (blueConnectLayout == null) {
        break missingId;
      }

      missingId = "bluetoothMode";
      Button bluetoothMode = rootView.findViewById(R.id.bluetooth_mode);
      if (bluetoothMode == null) {
        break missingId;
      }

      missingId = "manualConnection";
      Button manualConnection = rootView.findViewById(R.id.manual_connection);
      if (manualConnection == null) {
        break missingId;
      }

      missingId = "scanConnectBluetooth";
      Button scanConnectBluetooth = rootView.findViewById(R.id.scan_connect_bluetooth);
      if (scanConnectBluetooth == null) {
        break missingId;
      }

      missingId = "serialPortMode";
      Button serialPortMode = rootView.findViewById(R.id.serialPort_mode);
      if (serialPortMode == null) {
        break missingId;
      }

      missingId = "showBluetoothDevice";
      RecyclerView showBluetoothDevice = rootView.findViewById(R.id.showBluetoothDevice);
      if (showBluetoothDevice == null) {
        break missingId;
      }

      missingId = "uhfModeLayout";
      LinearLayout uhfModeLayout = rootView.findViewById(R.id.uhf_mode_layout);
      if (uhfModeLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a FrameLayout, even though
      // every lookup succeeded.
      return new ActivityBlueBinding((FrameLayout) rootView, blueConnectLayout, bluetoothMode,
          manualConnection, scanConnectBluetooth, serialPortMode, showBluetoothDevice,
          uhfModeLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
