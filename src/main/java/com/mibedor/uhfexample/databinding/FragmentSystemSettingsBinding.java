/*
 * Binds the fragment_system_settings layout, giving non-null access to its LinearLayout root, four
 * buttons and six text views. Two inflate overloads inflate the layout and forward its root to
 * bind, and bind can also be called on its own with a root inflated elsewhere. bind fetches the
 * ten children by ID in a fixed order and builds the binding only when every one exists; otherwise
 * it throws a NullPointerException that names the missing field. The result is a fixed set of view
 * references with no other state.
 */
package com.mibedor.uhfexample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mibedor.uhfexample.R;

public final class FragmentSystemSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btFirmwareUpdate;

  @NonNull
  public final Button btReset;

  @NonNull
  public final Button btSelectBin;

  @NonNull
  public final Button firmwareUpdate;

  @NonNull
  public final TextView selectedFirmwareName;

  @NonNull
  public final TextView tvAntennaReturnLoss;

  @NonNull
  public final TextView tvFirmwareVersion;

  @NonNull
  public final TextView tvHardwareVersion;

  @NonNull
  public final TextView tvSoftwareVersion;

  @NonNull
  public final TextView tvTemperature;

  private FragmentSystemSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btFirmwareUpdate, @NonNull Button btReset, @NonNull Button btSelectBin,
      @NonNull Button firmwareUpdate, @NonNull TextView selectedFirmwareName,
      @NonNull TextView tvAntennaReturnLoss, @NonNull TextView tvFirmwareVersion,
      @NonNull TextView tvHardwareVersion, @NonNull TextView tvSoftwareVersion,
      @NonNull TextView tvTemperature) {
    this.rootView = rootView;
    this.btFirmwareUpdate = btFirmwareUpdate;
    this.btReset = btReset;
    this.btSelectBin = btSelectBin;
    this.firmwareUpdate = firmwareUpdate;
    this.selectedFirmwareName = selectedFirmwareName;
    this.tvAntennaReturnLoss = tvAntennaReturnLoss;
    this.tvFirmwareVersion = tvFirmwareVersion;
    this.tvHardwareVersion = tvHardwareVersion;
    this.tvSoftwareVersion = tvSoftwareVersion;
    this.tvTemperature = tvTemperature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSystemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSystemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here stops the inflater from attaching on its own; the addView below does it
    // only when attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_system_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSystemSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records the field name of the view it expects, reported if it is missing.
    int id;
    String missingName;
    // Ten lookups run from bt_firmware_update down to tv_temperature. With all of them present,
    // the block falls through to the return; the throw after the block is reached only by a break.
    missingId: {
      id = R.id.bt_firmware_update;
      missingName = "btFirmwareUpdate";
      Button btFirmwareUpdate = rootView.findViewById(id);
      if (btFirmwareUpdate == null) {
        break missingId;
      }

      id = R.id.bt_reset;
      missingName = "btReset";
      Button btReset = rootView.findViewById(id);
      if (btReset == null) {
        break missingId;
      }

      id = R.id.bt_select_bin;
      missingName = "btSelectBin";
      Button btSelectBin = rootView.findViewById(id);
      if (btSelectBin == null) {
        break missingId;
      }

      id = R.id.firmware_update;
      missingName = "firmwareUpdate";
      Button firmwareUpdate = rootView.findViewById(id);
      if (firmwareUpdate == null) {
        break missingId;
      }

      id = R.id.selected_firmware_name;
      missingName = "selectedFirmwareName";
      TextView selectedFirmwareName = rootView.findViewById(id);
      if (selectedFirmwareName == null) {
        break missingId;
      }

      id = R.id.tv_antenna_return_loss;
      missingName = "tvAntennaReturnLoss";
      TextView tvAntennaReturnLoss = rootView.findViewById(id);
      if (tvAntennaReturnLoss == null) {
        break missingId;
      }

      id = R.id.tv_firmware_version;
      missingName = "tvFirmwareVersion";
      TextView tvFirmwareVersion = rootView.findViewById(id);
      if (tvFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.tv_hardware_version;
      missingName = "tvHardwareVersion";
      TextView tvHardwareVersion = rootView.findViewById(id);
      if (tvHardwareVersion == null) {
        break missingId;
      }

      id = R.id.tv_software_version;
      missingName = "tvSoftwareVersion";
      TextView tvSoftwareVersion = rootView.findViewById(id);
      if (tvSoftwareVersion == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      missingName = "tvTemperature";
      TextView tvTemperature = rootView.findViewById(id);
      if (tvTemperature == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, with each view passed as found and
      // the root cast to LinearLayout, which throws ClassCastException for any other root type.
      return new FragmentSystemSettingsBinding((LinearLayout) rootView, btFirmwareUpdate, btReset,
          btSelectBin, firmwareUpdate, selectedFirmwareName, tvAntennaReturnLoss, tvFirmwareVersion,
          tvHardwareVersion, tvSoftwareVersion, tvTemperature);
    }
    // A layout without tv_temperature passes the first nine lookups, sets missingName to
    // tvTemperature, breaks, and throws with that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
