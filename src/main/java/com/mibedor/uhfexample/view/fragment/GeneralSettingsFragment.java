/*
 * Lets the user read and change the reader's settings through the presenter. Each get button calls
 * a presenter getter, shows the value in its widget and toasts the outcome. Each set button reads
 * a widget, calls the matching setter and toasts the boolean result. The getters report failure as
 * -1 or null. The sound and fan switches act on every change. The check box's persist flag goes
 * only to the power, frequency-list and wait-time setters.
 */
package com.mibedor.uhfexample.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.databinding.FragmentGeneralSettingsBinding;
import com.mibedor.uhfexample.presenter.GeneralSettingsContract;
import com.mibedor.uhfexample.presenter.GeneralSettingsImpl;
import com.mibedor.uhfexample.util.MLog;
import com.mibedor.uhfexample.util.MUtil;

/**
 * Reads and sets the reader's power, region, frequency list, session and inventory wait times.
 * The "saved" check box decides whether a setting survives a power cycle.
 */
public class GeneralSettingsFragment extends BaseFragment<GeneralSettingsImpl, FragmentGeneralSettingsBinding>
        implements GeneralSettingsContract.GeneralSettingsView, View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_general_settings;
    }

    @Override
    protected GeneralSettingsImpl getPresenter() {
        return new GeneralSettingsImpl(this);
    }

    @Override
    public void init(View view) {
        binding.getPower.setOnClickListener(this);
        binding.setPower.setOnClickListener(this);
        binding.getFrequency.setOnClickListener(this);
        binding.setFrequency.setOnClickListener(this);
        binding.getFrequencyRang.setOnClickListener(this);
        binding.setFrequencyRang.setOnClickListener(this);
        binding.getSession.setOnClickListener(this);
        binding.setSession.setOnClickListener(this);
        binding.btGetWaitTime.setOnClickListener(this);
        binding.btSetWaitTime.setOnClickListener(this);
        // The sound switch changes only the static flag MyApp.ifOpenSound and sends nothing to the
        // reader.
        binding.inventorySound.setChecked(MyApp.ifOpenSound);
        binding.inventorySound.setOnCheckedChangeListener((buttonView, isChecked) -> MyApp.ifOpenSound = isChecked);
        // Each fan switch change goes to the reader at once and toasts its result. No persist flag
        // is passed.
        binding.fanSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setResult(presenter.setFanSwitch(isChecked)));
        // The current power and region arrive later through allConfigUpdate.
        presenter.initConfig();
    }

    @Override
    public void allConfigUpdate(int power, int frequency) {
        // Both refresh methods ignore out-of-range values, so a failed value leaves its spinner
        // unchanged.
        refreshPower(power);
        refreshFrequency(frequency);
    }

    /**
     * Power spinner position = dBm - 5, for 5..33 dBm. Other values leave the spinner as it is.
     */
    @Override
    public void refreshPower(int power) {
        if (power >= 5 && power <= 33) {
            // For example, 30 dBm selects position 25 and 5 dBm selects position 0. A failed read
            // of -1 fails the range check.
            binding.spTransmitPower.setSelection(power - 5);
        }
    }

    /**
     * Region spinner position = region index.
     */
    @Override
    public void refreshFrequency(int frequency) {
        // The range check uses the adapter's item count, so -1 or an index past the list leaves
        // the spinner unchanged.
        if (frequency >= 0 && frequency < binding.spRegionalFrequency.getCount()) {
            binding.spRegionalFrequency.setSelection(frequency);
        }
    }

    @Override
    public void onClick(View v) {
        // Read once per click. Only the power, frequency-list and wait-time setters use it.
        boolean persist = binding.cbPowerOffAndSaved.isChecked();
        boolean result;
        switch (v.getId()) {
            case R.id.getPower:
                int power = presenter.powerGet();
                refreshPower(power);
                // -1 marks a failed read. refreshPower has already ignored it, so only the toast
                // changes.
                setResult(power != -1);
                break;
            case R.id.setPower:
                // Turns the spinner position back into dBm, the inverse of refreshPower: position
                // 25 sends 30.
                result = presenter.powerSet(5 + binding.spTransmitPower.getSelectedItemPosition(), persist);
                setResult(result);
                break;
            case R.id.getFrequency:
                int frequency = presenter.frequencyModeGet();
                refreshFrequency(frequency);
                setResult(frequency != -1);
                break;
            case R.id.setFrequency:
                result = presenter.frequencyModeSet(binding.spRegionalFrequency.getSelectedItemPosition());
                setResult(result);
                break;
            case R.id.get_frequency_rang:
                int[] range = presenter.frequenceRangeGet();
                // A null range means the read failed, and the text field keeps its old contents.
                if (range != null) {
                    // kHz values joined by commas, e.g. "915250,915750".
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < range.length; i++) {
                        if (i > 0) {
                            builder.append(",");
                        }
                        builder.append(range[i]);
                    }
                    binding.showWorkFrequency.setText(builder.toString());
                }
                setResult(range != null);
                break;
            case R.id.set_frequency_rang:
                // An empty field is rejected here, so an empty string never reaches the parsing
                // below.
                if (TextUtils.isEmpty(binding.showWorkFrequency.getText())) {
                    MLog.shortToast(getString(R.string.data_cannot_be_null));
                    return;
                }
                // For example, "915250, 915750" becomes {915250, 915750}; each item is trimmed, so
                // spaces after commas are allowed. split drops a trailing comma, but an empty item
                // between two commas fails parseInt and toasts invalid value without sending
                // anything.
                String[] values = binding.showWorkFrequency.getText().toString().split(",");
                int[] list = new int[values.length];
                try {
                    for (int i = 0; i < values.length; i++) {
                        list[i] = Integer.parseInt(values[i].trim());
                    }
                } catch (NumberFormatException e) {
                    MLog.shortToast(getString(R.string.invalid_value));
                    return;
                }
                result = presenter.frequenceRangeSet(list, 1, persist);
                setResult(result);
                break;
            case R.id.get_session:
                int session = presenter.sessionModeGet();
                // The spinner position equals the session value. An out-of-range value leaves the
                // spinner as it is but still counts as success unless it is -1.
                if (session >= 0 && session < binding.spSettingSession.getCount()) {
                    binding.spSettingSession.setSelection(session);
                }
                setResult(session != -1);
                break;
            case R.id.set_session:
                result = presenter.sessionModeSet(binding.spSettingSession.getSelectedItemPosition());
                setResult(result);
                break;
            case R.id.bt_get_wait_time:
                // Index 0 goes to the inventory time field and index 1 to the sleep time field.
                // inventoryWaitTimeSet takes them in the same order.
                int[] waitTime = presenter.inventoryWaitTimeGet();
                if (waitTime != null) {
                    binding.etInventoryTime.setText("" + waitTime[0]);
                    binding.etSleepTime.setText("" + waitTime[1]);
                }
                setResult(waitTime != null);
                break;
            case R.id.bt_set_wait_time:
                // Both fields are required. An empty one stops the click before any parsing.
                if (TextUtils.isEmpty(binding.etInventoryTime.getText())
                        || TextUtils.isEmpty(binding.etSleepTime.getText())) {
                    MLog.shortToast(getString(R.string.data_cannot_be_null));
                    return;
                }
                int workTime;
                int sleepTime;
                try {
                    // A value that is not an int, such as text or a number above the int range,
                    // toasts invalid value and sends nothing.
                    workTime = Integer.parseInt(binding.etInventoryTime.getText().toString());
                    sleepTime = Integer.parseInt(binding.etSleepTime.getText().toString());
                } catch (NumberFormatException e) {
                    MLog.shortToast(getString(R.string.invalid_value));
                    return;
                }
                result = presenter.inventoryWaitTimeSet(workTime, sleepTime, persist);
                setResult(result);
                break;
        }
    }

    /**
     * Every action ends in the same success or failed toast.
     */
    private void setResult(boolean success) {
        MUtil.show(success ? R.string.success : R.string.failed);
    }
}
