package com.mibedor.uhfexample.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.databinding.FragmentLockBinding;
import com.mibedor.uhfexample.presenter.LockContract;
import com.mibedor.uhfexample.presenter.LockImpl;
import com.mibedor.uhfexample.util.MLog;

/**
 * Locks or unlocks the selected tag area with the access password, optionally limited to the tag
 * matched by the filter.
 */
public class LockFragment extends BaseFragment<LockImpl, FragmentLockBinding>
        implements LockContract.LockView, View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lock;
    }

    @Override
    protected LockImpl getPresenter() {
        return new LockImpl(this);
    }

    @Override
    public void init(View view) {
        binding.etLockAccessPassword.setText("00000000");
        binding.etLockFilterAddress.setText("32");
        binding.etLockFilterLength.setText("96");
        binding.btLockTag.setOnClickListener(this);
        binding.btUnlockTag.setOnClickListener(this);
    }

    @Override
    public void updateFilterData(String data, boolean isEPC) {
        super.updateFilterData(data, isEPC);
        binding.etLockFilterData.setText(data);
        // Spinner position 0 is the EPC bank and 1 the TID bank. An EPC filter starts at
        // address 32, the other bank at 0.
        binding.spLockFilterStorage.setSelection(isEPC ? 0 : 1);
        binding.etLockFilterAddress.setText(isEPC ? "32" : "0");
        binding.etLockFilterLength.setText("96");
        binding.cbOpenFilter.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        try {
            if (!ifNotNull()) {
                MLog.shortToast(getString(R.string.data_cannot_be_null));
                return;
            }
            String password = binding.etLockAccessPassword.getText().toString();
            byte filterBank = 0;
            int filterAddress = 0;
            int filterLength = 0;
            String filterData = "";
            if (binding.cbOpenFilter.isChecked()) {
                filterBank = MyApp.MEMORY_BANKS[binding.spLockFilterStorage.getSelectedItemPosition()];
                filterAddress = Integer.parseInt(binding.etLockFilterAddress.getText().toString());
                filterLength = Integer.parseInt(binding.etLockFilterLength.getText().toString());
                filterData = binding.etLockFilterData.getText().toString();
            }
            // The area spinner position is the area number: 0 kill password, 1 access password,
            // 2 EPC, 3 TID, 4 USER.
            int area = binding.spLockOperateStorage.getSelectedItemPosition();
            boolean result;
            if (v.getId() == R.id.bt_lock_tag) {
                result = presenter.lockMen(password, filterBank, filterAddress, filterLength, filterData, area, 0);
            } else {
                result = presenter.unlockMen(password, filterBank, filterAddress, filterLength, filterData, area, 0);
            }
            MLog.e("lock result = " + result);
            MLog.shortToast(getString(result ? R.string.success : R.string.failed));
        } catch (NumberFormatException e) {
            // a filter address or length that is no int, or a password or data that is not hex
            MLog.shortToast(getString(R.string.invalid_value));
        }
    }

    /**
     * True when the password is non-empty and, with the filter on, its address, length and data
     * are non-empty too.
     */
    private boolean ifNotNull() {
        return !TextUtils.isEmpty(binding.etLockAccessPassword.getText())
                && (!binding.cbOpenFilter.isChecked()
                || (!TextUtils.isEmpty(binding.etLockFilterAddress.getText())
                && !TextUtils.isEmpty(binding.etLockFilterLength.getText())
                && !TextUtils.isEmpty(binding.etLockFilterData.getText())));
    }
}
