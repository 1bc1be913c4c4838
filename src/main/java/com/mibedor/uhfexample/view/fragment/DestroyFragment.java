/*
 * Form for the presenter's killTag call: an access password plus a filter of memory bank, start
 * address, length and data that selects the tag. init fills in default values and wires the
 * button. updateFilterData refills the filter from tag data supplied elsewhere. onClick checks
 * that no field is empty, parses the numbers, runs killTag and shows the outcome as a toast.
 */
package com.mibedor.uhfexample.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.databinding.FragmentDestoryBinding;
import com.mibedor.uhfexample.presenter.DestoryContract;
import com.mibedor.uhfexample.presenter.DestroyImpl;
import com.mibedor.uhfexample.util.MLog;

public class DestroyFragment extends BaseFragment<DestroyImpl, FragmentDestoryBinding>
        implements DestoryContract.DestoryView, View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_destory;
    }

    @Override
    public void init(View view) {
        // The 24 default hex digits make 24 × 4 = 96 bits, matching the default length of 96.
        binding.etDestroyFilterData.setText("1234567890ABCDEF12345678");
        binding.etDestroyPassword.setText("00000000");
        binding.etDestroyFilterAddress.setText("32");
        binding.etDestroyFilterLength.setText("96");
        binding.btDestroyTag.setOnClickListener(this);
    }

    @Override
    public void updateFilterData(String data, boolean isEPC) {
        super.updateFilterData(data, isEPC);
        binding.etDestroyFilterData.setText(data);
        // EPC data selects spinner position 0 and address 32, any other bank position 1 and
        // address 0; the length is reset to 96 in both cases.
        binding.spDestroyFilterStorage.setSelection(isEPC ? 0 : 1);
        binding.etDestroyFilterAddress.setText(isEPC ? "32" : "0");
        binding.etDestroyFilterLength.setText("96");
    }

    @Override
    protected DestroyImpl getPresenter() {
        return new DestroyImpl(this);
    }

    @Override
    public void onClick(View v) {
        if (ifNotNull()) {
            // ifNotNull only rules out empty fields. Address and length are parsed as decimal
            // integers and the password and data as hex; anything else is reported.
            try {
                int address = Integer.parseInt(binding.etDestroyFilterAddress.getText().toString());
                int length = Integer.parseInt(binding.etDestroyFilterLength.getText().toString());
                // The spinner position is used as an index into MyApp.MEMORY_BANKS, so the
                // spinner's entries must line up with that array.
                int storage = binding.spDestroyFilterStorage.getSelectedItemPosition();
                String password = binding.etDestroyPassword.getText().toString();
                String data = binding.etDestroyFilterData.getText().toString();
                MLog.e("销毁参数：\naddress=" + address + "length\n" + length + "\nvalue=" + storage + "\ndata=" + data);
                // killTag is called directly from the click handler, so it runs on the UI thread
                // and its boolean result is shown right away.
                boolean killResult =
                        presenter.killTag(password, MyApp.MEMORY_BANKS[storage], address, length, data);
                MLog.e("status=" + killResult);
                MLog.shortToast(getString(killResult ? R.string.kill_tag_success : R.string.kill_tag_failed));
            } catch (NumberFormatException e) {
                MLog.shortToast(getString(R.string.invalid_value));
            }
        } else {
            MLog.shortToast(getString(R.string.data_cannot_be_null));
        }
    }

    private boolean ifNotNull() {
        // TextUtils.isEmpty treats null and zero-length text as empty; text made only of spaces
        // passes and is left for the parsing step to reject.
        return !TextUtils.isEmpty(binding.etDestroyFilterData.getText())
                && !TextUtils.isEmpty(binding.etDestroyFilterAddress.getText())
                && !TextUtils.isEmpty(binding.etDestroyFilterLength.getText())
                && !TextUtils.isEmpty(binding.etDestroyPassword.getText());
    }
}
