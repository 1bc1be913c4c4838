/*
 * Shows and edits the settings of a Bluetooth trigger handle. init asks the presenter for the
 * trigger info, and the presenter answers through initInfo, which fills the labels, switches and
 * volume spinner and only then attaches their listeners. Each later change goes straight back to
 * the presenter as a write. Battery level and key events arrive through refreshBatteryLev and
 * showKeyAction, which move their view work onto the UI thread. Key highlights persist until the
 * fragment is shown again, when clearClickBg wipes them.
 */
package com.mibedor.uhfexample.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;

import com.melvatra.uhf.MConstant;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.bean.BlueToothTriggerInfo;
import com.mibedor.uhfexample.databinding.FragmentBtTriggerBinding;
import com.mibedor.uhfexample.presenter.BtTriggerContract;
import com.mibedor.uhfexample.presenter.BtTriggerImpl;

public class BtTriggerFragment extends BaseFragment<BtTriggerContract.BtTriggerPresenter, FragmentBtTriggerBinding> implements BtTriggerContract.BtTriggerView {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_bt_trigger;
    }

    @Override
    protected BtTriggerImpl getPresenter() {
        return new BtTriggerImpl(this);
    }

    @Override
    public void init(View view) {
        presenter.getBTTriggerInfo();
    }

    /**
     * The switch state and volume are always sent together, so changing either control rewrites
     * both; the spinner position is used directly as the volume level, the same index initInfo
     * selects from getInventoryVoiceLevel.
     */
    private void setInventoryVoice() {
        boolean checked = binding.buzzerSwitch.isChecked();
        int selectedItemPosition = binding.buzzerVolumeCtl.getSelectedItemPosition();
        presenter.setInventoryVoiceParam(checked, selectedItemPosition);
    }

    @Override
    public void initInfo(BlueToothTriggerInfo info) {
        binding.btConnectStatus.setText(R.string.bt_connected);
        binding.btSn.setText(info.getBtTriggerSn());
        binding.btName.setText(info.getBtName());
        binding.btMac.setText(info.getBtMacAddress());
        binding.triggerMode.setText(info.getTriggerMode());
        binding.mainBoardHardwareVer.setText(info.getBtHardVer());
        binding.mainBoardSoftVer.setText(info.getBtFirmwareVer());
        binding.buzzerSwitch.setChecked(info.isINVVoiceOpen());
        // The stored voice level is used as a spinner index, so it has to fall within the
        // spinner's entries.
        binding.buzzerVolumeCtl.setSelection(info.getInventoryVoiceLevel());
        binding.indicatorLightSwitch.setChecked(info.isInvLampOpen());
        binding.fanSwitch.setChecked(info.isIfFanOpen());
        // Listeners are attached after the initial values are set, so on the first call the
        // setChecked calls above do not send those values back to the presenter.
        binding.buzzerSwitch.setOnCheckedChangeListener((buttonView,
                                                         isChecked) -> setInventoryVoice());
        binding.buzzerVolumeCtl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                setInventoryVoice();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        binding.indicatorLightSwitch.setOnCheckedChangeListener((buttonView,
                                                                 isChecked) -> presenter.setInvLampInstructParam(isChecked));
        binding.fanSwitch.setOnCheckedChangeListener((buttonView,
                                                      isChecked) -> presenter.setFanSwitch(isChecked));
    }

    @Override
    public boolean isVisibility() {
        // Visible here means not hidden by a fragment transaction; it does not check whether the
        // fragment is attached or resumed.
        return !isHidden();
    }

    @Override
    public void showing() {
        super.showing();
        clearClickBg();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Highlights are cleared only when the fragment becomes visible, so each showing starts
        // with no key marked.
        if (!hidden) {
            clearClickBg();
        }
    }

    private void clearClickBg() {
        // A null background removes any colour set by showKeyAction.
        binding.tvPOWER.setBackground(null);
        binding.tvGUN.setBackground(null);
        binding.tvFN.setBackground(null);
        binding.tvSW.setBackground(null);
    }

    @Override
    public void refreshBatteryLev(String battery) {
        // View updates must run on the UI thread; requireActivity throws IllegalStateException if
        // the fragment is no longer attached when this is called.
        requireActivity().runOnUiThread(() -> binding.triggerBattery.setText(battery));
    }

    @Override
    public void showKeyAction(int keyCode) {
        // trigger key action codes: blue marks the first action of a key, green the second
        requireActivity().runOnUiThread(() -> {
            // Codes outside these eight leave every label unchanged; each label keeps its last
            // colour until clearClickBg runs.
            switch (keyCode) {
                case MConstant.POWER_KEY_DOWN:
                    binding.tvPOWER.setBackgroundColor(ContextCompat.getColor(requireActivity(),
                            android.R.color.holo_blue_light));
                    break;
                case MConstant.POWER_KEY_UP:
                    binding.tvPOWER.setBackgroundColor(ContextCompat.getColor(requireActivity(),
                            android.R.color.holo_green_dark));
                    break;
                case MConstant.TRIGGER_KEY_DOWN:
                    binding.tvGUN.setBackgroundColor(ContextCompat.getColor(requireActivity(),
                            android.R.color.holo_blue_light));
                    break;
                case MConstant.TRIGGER_KEY_UP:
                    binding.tvGUN.setBackgroundColor(ContextCompat.getColor(requireActivity(),
                            android.R.color.holo_green_dark));
                    break;
                case MConstant.FUNCITON_KEY_DOWN:
                    binding.tvFN.setBackgroundColor(ContextCompat.getColor(requireActivity(),
                            android.R.color.holo_blue_light));
                    break;
                case MConstant.FUNCITON_KEY_UP:
                    binding.tvFN.setBackgroundColor(ContextCompat.getColor(requireActivity(),
                            android.R.color.holo_green_dark));
                    break;
                case MConstant.SWITCH_KEY_DOWN:
                    binding.tvSW.setBackgroundColor(ContextCompat.getColor(requireActivity(),
                            android.R.color.holo_blue_light));
                    break;
                case MConstant.SWITCH_KEY_UP:
                    binding.tvSW.setBackgroundColor(ContextCompat.getColor(requireActivity(),
                            android.R.color.holo_green_dark));
                    break;
            }
        });
    }

    @Override
    public BaseFragment getCurrentFragment() {
        // Returns itself so callers can handle this view as a BaseFragment.
        return this;
    }
}
