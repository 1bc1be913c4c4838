/*
 * Shows the app's version name from the package manager and asks the presenter for module details.
 * Those details come back later through showVersionInfo and refreshTemperatureAndReturnLoss.
 * Firmware work runs in order: selectBinFile lists the presenter's file names in a dialog and
 * hands the chosen one to the presenter. Only after that do either of the update buttons reach the
 * presenter. Update and reset outcomes arrive through the result callbacks, and goToReConnect
 * leaves this activity for the connect page.
 */
package com.mibedor.uhfexample.view.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.databinding.FragmentSystemSettingsBinding;
import com.mibedor.uhfexample.presenter.SystemSettingsContract;
import com.mibedor.uhfexample.presenter.SystemSettingsImpl;
import com.mibedor.uhfexample.view.BlueToothActivity;
import com.mibedor.uhfexample.util.MLog;
import com.mibedor.uhfexample.util.MUtil;

import java.util.List;

/**
 * Shows app, module and hardware versions with the module's temperature and return loss, and
 * updates firmware from a .bin file on external storage or resets the module.
 */
public class SystemSettingsFragment extends BaseFragment<SystemSettingsImpl, FragmentSystemSettingsBinding>
        implements SystemSettingsContract.SystemSettingsView, View.OnClickListener {
    /**
     * The firmware file picked in the dialog, null until one is chosen.
     */
    private String binName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_settings;
    }

    @Override
    protected SystemSettingsImpl getPresenter() {
        return new SystemSettingsImpl(this);
    }

    @Override
    public void init(View view) {
        try {
            // Looks up this app's own package. If the lookup fails, the stack trace is printed and
            // the field keeps its layout text.
            String versionName = requireContext().getPackageManager()
                    .getPackageInfo(requireContext().getPackageName(), 0).versionName;
            binding.tvSoftwareVersion.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        binding.btSelectBin.setOnClickListener(this);
        binding.btFirmwareUpdate.setOnClickListener(this);
        binding.firmwareUpdate.setOnClickListener(this);
        binding.btReset.setOnClickListener(this);
        // The answers arrive later through showVersionInfo rather than being returned here.
        presenter.initSettingsInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_select_bin:
                selectBinFile();
                break;
            case R.id.bt_firmware_update:
                // Both update buttons use this guard. The presenter already holds the file name
                // from setBinName, so nothing is passed with the call.
                if (binName == null) {
                    MLog.shortToast(getString(R.string.data_cannot_be_null));
                } else {
                    presenter.updateFirmware();
                }
                break;
            case R.id.firmware_update:
                if (binName == null) {
                    MLog.shortToast(getString(R.string.data_cannot_be_null));
                } else {
                    // This button runs updateBTFirmware, a separate update path, with the same
                    // chosen file.
                    presenter.updateBTFirmware();
                }
                break;
            case R.id.bt_reset:
                // The reset runs without a confirmation. Its outcome arrives through
                // resetConfigResult.
                presenter.reSetModuleConfig();
                break;
        }
    }

    private void selectBinFile() {
        List<String> names = presenter.getBinFileName();
        // An empty list shows a toast and opens no dialog.
        if (names.isEmpty()) {
            MLog.shortToast(getString(R.string.no_bin_file));
            return;
        }
        // The click handler indexes this same array, so `which` always points at the name that was
        // shown.
        String[] items = names.toArray(new String[0]);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.select_firmware)
                .setItems(items, (dialog, which) -> {
                    // binName is set only here, so choosing a file is what unlocks both update
                    // buttons.
                    binName = items[which];
                    presenter.setBinName(binName);
                    binding.selectedFirmwareName.setText(binName);
                })
                .show();
    }

    /**
     * The array order is firmware version, hardware version, temperature, return loss.
     */
    @Override
    public void showVersionInfo(String[] versionInfo) {
        // The array needs at least four entries, or this throws.
        binding.tvFirmwareVersion.setText(versionInfo[0]);
        binding.tvHardwareVersion.setText(versionInfo[1]);
        binding.tvTemperature.setText(versionInfo[2]);
        binding.tvAntennaReturnLoss.setText(versionInfo[3]);
    }

    @Override
    public void refreshTemperatureAndReturnLoss(String temperature, String returnLoss) {
        binding.tvTemperature.setText(temperature);
        binding.tvAntennaReturnLoss.setText(returnLoss);
    }

    @Override
    public void getUpdateResult(boolean result) {
        MUtil.show(result ? R.string.success : R.string.failed);
    }

    @Override
    public void resetConfigResult(boolean settingsResult) {
        MUtil.show(settingsResult ? R.string.success : R.string.failed);
    }

    /**
     * The module restarts after an update or reset, so the connect page connects the saved reader
     * again (BlueToothActivity's auto-reconnect).
     */
    @Override
    public void goToReConnect() {
        // The current activity is finished after the connect page starts, so it does not stay on
        // the back stack.
        startActivity(new Intent(requireActivity(), BlueToothActivity.class));
        requireActivity().finish();
    }
}
