package com.mibedor.uhfexample.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.bean.UHFParamBean;
import com.mibedor.uhfexample.databinding.FragmentWriteBinding;
import com.mibedor.uhfexample.presenter.WriteContract;
import com.mibedor.uhfexample.presenter.WriteImpl;
import com.mibedor.uhfexample.util.MLog;
import com.mibedor.uhfexample.util.MUtil;

/**
 * Reads words from a tag bank into the data field and writes the field back, optionally limited
 * to the tag matched by the filter. With "update tag" checked the data is written as a new EPC.
 */
public class WriteFragment extends BaseFragment<WriteImpl, FragmentWriteBinding>
        implements WriteContract.WriteView, View.OnClickListener {

    // Filter values for the next read or write. All zero or empty when the filter is off.
    private int filterBank;
    private int filterAddress;
    private int filterLength;
    private String filterData;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_write;
    }

    @Override
    protected WriteImpl getPresenter() {
        return new WriteImpl(this);
    }

    @Override
    public void init(View view) {
        binding.etAccessPassword.setText("00000000");
        binding.etReadAddress.setText("2");
        binding.etReadLength.setText("6");
        binding.etFilterAddress.setText("32");
        binding.etFilterLength.setText("96");
        binding.btReadTag.setOnClickListener(this);
        binding.btWriteTag.setOnClickListener(this);
    }

    @Override
    public void updateFilterData(String data, boolean isEPC) {
        super.updateFilterData(data, isEPC);
        binding.etFilterData.setText(data);
        // Spinner position 0 is the EPC bank and 1 the TID bank. An EPC filter starts at
        // address 32, the other bank at 0.
        binding.spFilterStorage.setSelection(isEPC ? 0 : 1);
        binding.etFilterAddress.setText(isEPC ? "32" : "0");
        binding.etFilterLength.setText("96");
        binding.cbOpenFilter.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.bt_read_tag:
                    readTag();
                    break;
                case R.id.bt_write_tag:
                    writeTag();
                    break;
            }
        } catch (NumberFormatException e) {
            // an address or length that is no int, or a password or data that is not hex
            MLog.shortToast(getString(R.string.invalid_value));
        }
    }

    private void readTag() {
        if (isEmpty(binding.etAccessPassword.getText()) || isEmpty(binding.etReadAddress.getText())
                || isEmpty(binding.etReadLength.getText()) || !ifFilterNotNull()) {
            MLog.shortToast(getString(R.string.data_cannot_be_null));
            return;
        }
        int bank = MyApp.MEMORY_BANKS[binding.spReadStorage.getSelectedItemPosition()];
        int address = Integer.parseInt(binding.etReadAddress.getText().toString());
        int count = Integer.parseInt(binding.etReadLength.getText().toString());
        String password = binding.etAccessPassword.getText().toString();
        loadFilter();
        String data = presenter.readTag(password, bank, address, count,
                filterData, filterBank, filterAddress, filterLength);
        MLog.e("read data = " + data);
        if (data != null) {
            binding.etReadData.setText(data);
        }
        MUtil.show(data != null ? R.string.success : R.string.failed);
    }

    private void writeTag() {
        if (isEmpty(binding.etReadData.getText()) || isEmpty(binding.etAccessPassword.getText())) {
            MLog.shortToast(getString(R.string.data_cannot_be_null));
            return;
        }
        String data = binding.etReadData.getText().toString();
        String password = binding.etAccessPassword.getText().toString();
        boolean result;
        if (binding.cbUpdateTag.isChecked()) {
            // Writes the data as a new EPC; one word is four hex characters.
            result = presenter.writeDataToEpc(data, UHFParamBean.getInstance().getPower(),
                    data.length() / 4, password);
        } else {
            if (isEmpty(binding.etReadAddress.getText()) || isEmpty(binding.etReadLength.getText())
                    || !ifFilterNotNull()) {
                MLog.shortToast(getString(R.string.data_cannot_be_null));
                return;
            }
            int bank = MyApp.MEMORY_BANKS[binding.spReadStorage.getSelectedItemPosition()];
            int address = Integer.parseInt(binding.etReadAddress.getText().toString());
            int count = Integer.parseInt(binding.etReadLength.getText().toString());
            loadFilter();
            result = presenter.writeTag(data, count, address, bank, password,
                    filterBank, filterAddress, filterLength, filterData);
        }
        MLog.e("write result = " + result);
        MUtil.show(result ? R.string.success : R.string.failed);
    }

    /**
     * True when the filter is off, or when its address, length and data are all non-empty.
     */
    private boolean ifFilterNotNull() {
        return !binding.cbOpenFilter.isChecked()
                || (!isEmpty(binding.etFilterAddress.getText())
                && !isEmpty(binding.etFilterLength.getText())
                && !isEmpty(binding.etFilterData.getText()));
    }

    private void loadFilter() {
        if (binding.cbOpenFilter.isChecked()) {
            filterBank = MyApp.MEMORY_BANKS[binding.spFilterStorage.getSelectedItemPosition()];
            filterAddress = Integer.parseInt(binding.etFilterAddress.getText().toString());
            filterLength = Integer.parseInt(binding.etFilterLength.getText().toString());
            filterData = binding.etFilterData.getText().toString();
        } else {
            filterBank = 0;
            filterAddress = 0;
            filterLength = 0;
            filterData = "";
        }
    }

    private boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
