package com.mibedor.uhfexample.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.databinding.FragmentSearchTagBinding;
import com.mibedor.uhfexample.presenter.SearchContract;
import com.mibedor.uhfexample.presenter.SearchImpl;
import com.mibedor.uhfexample.result.GetRFIDThread;
import com.mibedor.uhfexample.util.MLog;
import com.mibedor.uhfexample.util.MUtil;

/**
 * Finds one tag: the reader's inventory filter limits reads to the wanted tag, and each read
 * shows its RSSI as a signal strength bar with a beep that quickens as the signal grows.
 */
public class SearchTagsFragment extends BaseFragment<SearchImpl, FragmentSearchTagBinding>
        implements SearchContract.SearchView, View.OnClickListener {
    private boolean ifFinding = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_tag;
    }

    @Override
    protected SearchImpl getPresenter() {
        return new SearchImpl(this);
    }

    @Override
    public void init(View view) {
        binding.btSearchFilter.setOnClickListener(this);
        binding.btSearchClearFilter.setOnClickListener(this);
        binding.btStartFind.setOnClickListener(this);
        binding.findTag.setOnClickListener(this);
        presenter.addInventoryDataGetListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            presenter.addInventoryDataGetListener();
        }
    }

    @Override
    public void updateFilterData(String data, boolean isEPC) {
        super.updateFilterData(data, isEPC);
        binding.etFindTagsData.setText(data);
        // Spinner position 0 is the EPC bank and 1 the TID bank. An EPC filter starts at
        // address 32, the other bank at 0.
        binding.spFindTagsStorage.setSelection(isEPC ? 0 : 1);
        binding.etFindTagsAddress.setText(isEPC ? "32" : "0");
        binding.etFindTagsLength.setText("96");
    }

    @Override
    public void onClick(View v) {
        boolean result;
        switch (v.getId()) {
            case R.id.bt_search_filter:
                if (TextUtils.isEmpty(binding.etFindTagsAddress.getText())
                        || TextUtils.isEmpty(binding.etFindTagsLength.getText())
                        || TextUtils.isEmpty(binding.etFindTagsData.getText())) {
                    MLog.shortToast(getString(R.string.data_cannot_be_null));
                    return;
                }
                try {
                    int address = Integer.parseInt(binding.etFindTagsAddress.getText().toString());
                    int length = Integer.parseInt(binding.etFindTagsLength.getText().toString());
                    result = presenter.setFilterData(MyApp.MEMORY_BANKS[binding.spFindTagsStorage.getSelectedItemPosition()],
                            address, length, binding.etFindTagsData.getText().toString(),
                            binding.cbFindTagsSaved.isChecked());
                } catch (NumberFormatException e) {
                    // an address or length that is no int, or data that is not hex
                    MLog.shortToast(getString(R.string.invalid_value));
                    return;
                }
                setResult(result);
                break;
            case R.id.bt_search_clear_filter:
                result = presenter.clearFilterData(MyApp.MEMORY_BANKS[binding.spFindTagsStorage.getSelectedItemPosition()],
                        "", binding.cbFindTagsSaved.isChecked());
                setResult(result);
                break;
            case R.id.find_tag:
                result = presenter.frequency91520MHZRangSet(binding.cbFindTagsSaved.isChecked());
                setResult(result);
                break;
            case R.id.bt_start_find:
                switchFind();
                break;
        }
    }

    /**
     * Starts finding when stopped and stops it when running. GetRFIDThread is told which screen
     * the reads are for.
     */
    private void switchFind() {
        if (ifFinding) {
            presenter.stopInventory();
            GetRFIDThread.getInstance().setSearchTag(false);
            binding.btStartFind.setText(R.string.start_find);
        } else {
            presenter.startInventoryTag();
            GetRFIDThread.getInstance().setSearchTag(true);
            binding.btStartFind.setText(R.string.stop_find);
        }
        ifFinding = !ifFinding;
    }

    @Override
    public boolean isInventrying() {
        return ifFinding;
    }

    @Override
    public void triggerKeyDown() {
        if (!isHidden()) {
            requireActivity().runOnUiThread(this::switchFind);
        }
    }

    /**
     * Runs on the reader thread. Info holds other data, EPC and RSSI in dBm. The strength is
     * 100 plus the RSSI, kept within 0..100, so -45 dBm gives 55.
     */
    @Override
    public void getInvData(String[] info) {
        int strength = Math.max(0, Math.min(100, 100 + (int) Float.parseFloat(info[2])));
        requireActivity().runOnUiThread(() -> {
            binding.tvCurrentTag.setText(info[1]);
            binding.tvRssi.setText(info[2]);
            binding.pbSingnalStrength.setProgress(strength);
            presenter.playSound(strength);
        });
    }

    private void setResult(boolean success) {
        MUtil.show(success ? R.string.success : R.string.failed);
    }
}
