/*
 * Runs tag inventory and displays what it finds. The presenter owns the tag list and map that
 * DataAdapter shows, and the shared GetRFIDThread delivers raw results to this fragment through
 * postResult, which passes them to the presenter. The presenter then calls back into updateUI, the
 * rate methods and clearData. Start and stop go through the rb_start and rb_stop radio buttons;
 * hardware keys and triggerKeyDown toggle those same buttons, so each path ends in
 * onCheckedChanged. There, MainActivity's changes are disallowed while inventory runs and allowed
 * again when it stops.
 */
package com.mibedor.uhfexample.view.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.adapter.DataAdapter;
import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.base.FilterData;
import com.mibedor.uhfexample.bean.MessageEvent;
import com.mibedor.uhfexample.databinding.FragmentInventoryBinding;
import com.mibedor.uhfexample.presenter.InventoryContract;
import com.mibedor.uhfexample.presenter.InventoryImpl;
import com.mibedor.uhfexample.result.BackResult;
import com.mibedor.uhfexample.result.GetRFIDThread;
import com.mibedor.uhfexample.util.MLog;
import com.mibedor.uhfexample.util.MUtil;
import com.mibedor.uhfexample.util.RxBus;
import com.mibedor.uhfexample.view.MainActivity;

public class InventoryFragment extends BaseFragment<InventoryContract.InventoryPresenter, FragmentInventoryBinding>
        implements InventoryContract.InventoryView, RadioGroup.OnCheckedChangeListener,
        View.OnClickListener, BackResult {
    /**
     * Built over the presenter's list and tag map; clearData empties those through the presenter
     * and then notifies this adapter.
     */
    private DataAdapter mDataAdapter;

    private void initView() {
        binding.tvClear.setOnClickListener(this);
        binding.rgInventory.setOnCheckedChangeListener(this);
        binding.btGetInventoryMode.setOnClickListener(this);
        binding.btSetInventoryMode.setOnClickListener(this);
        binding.spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the data type first clears the results, so rows of different types are
                // never mixed.
                presenter.clearDatas();
                MyApp.currentInventoryDataType = position;
                // Positions above 1 fall back to bank 1: position 0 gives 0, 1 gives 1, and 2 also
                // gives 1.
                int bank = Math.min(position, 1);
                boolean result = presenter.inventoryTagBankSet(bank, false);
                MLog.e("inventoryTagBankSet：" + result);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        MLog.e("inventoryTagBankGet： result = ");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inventory;
    }

    @Override
    public void init(View view) {
        initView();
        binding.rvData.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataAdapter = new DataAdapter(getContext(), presenter.getList(), presenter.getTagMap());
        binding.rvData.setAdapter(mDataAdapter);
        // Picking a row tells MainActivity which position to operate on and posts a MessageEvent
        // with whatMsg 1, carrying the row's flag and data, on RxBus for any subscribers.
        mDataAdapter.setCallback((data, flag, position) -> {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).operateTag(position);
                MessageEvent messageEvent = MessageEvent.obtain();
                messageEvent.whatMsg = 1;
                messageEvent.msgData = new FilterData(flag, data);
                RxBus.getDefault().post(messageEvent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared thread is pointed at this fragment on every resume and unhide, so results
        // reach whichever screen is showing.
        GetRFIDThread.getInstance().setBackResult(this);
        GetRFIDThread.getInstance().setSearchTag(false);
        presenter.addInventoryDataGetListener();
    }

    @Override
    protected void refreshUi() {
        super.refreshUi();
        // performClick runs the get-mode branch of onClick, which reads the current mode from the
        // reader into spMode and shows a success or failure toast.
        binding.btGetInventoryMode.performClick();

        // If the selection actually changes, the type listener fires, clearing the data and
        // setting bank 0.
        binding.spType.setSelection(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            GetRFIDThread.getInstance().setBackResult(this);
            presenter.addInventoryDataGetListener();
        }
    }

    @Override
    protected InventoryImpl getPresenter() {
        return new InventoryImpl(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_start:
                presenter.startInventory();
                if ((getActivity() != null) && (getActivity() instanceof MainActivity)) {
                    ((MainActivity) getActivity()).ifAllowedChange(false);
                }
                break;
            case R.id.rb_stop:
                presenter.stopInventory();
                if ((getActivity() != null) && (getActivity() instanceof MainActivity)) {
                    ((MainActivity) getActivity()).ifAllowedChange(true);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        boolean result;
        switch (v.getId()) {
            case R.id.tv_clear:
                // Clearing is refused while the thread is posting results, that is, while
                // inventory is running.
                if (GetRFIDThread.getInstance().isIfPostMsg()) {
                    MUtil.show(R.string.notice_clean_data);
                } else {
                    presenter.clearDatas();
                }
                break;
            case R.id.bt_set_inventory_mode:
                result = presenter.inventoryModeSet(binding.spMode.getSelectedItemPosition(),
                        binding.cbSaveInventoryMode.isChecked());
                setResult(result);
                break;
            case R.id.bt_get_inventory_mode:
                int value = presenter.inventoryModeGet();
                // Only 0 to 4 count as a valid mode; anything else, such as a negative value, is a
                // failure and leaves spMode untouched. A value of 3 selects the fourth entry.
                boolean success = value >= 0 && value < 5;
                MLog.e("value=" + value);
                if (success) {
                    binding.spMode.setSelection(value);
                }
                setResult(success);
                break;
        }
    }

    @Override
    public boolean isInventrying() {
        return GetRFIDThread.getInstance().isIfPostMsg();
    }

    @Override
    public void setSpModeEnabled(boolean isEnabled) {
    }

    @Override
    public void setClearEnabled(boolean isEnabled) {
        binding.tvClear.setEnabled(isEnabled);
    }

    @Override
    public void setViewEnabled(boolean isEnabled) {
        binding.spMode.setEnabled(isEnabled);
        binding.tvClear.setEnabled(isEnabled);
        binding.cbSaveInventoryMode.setEnabled(isEnabled);
        binding.btGetInventoryMode.setEnabled(isEnabled);
        binding.btSetInventoryMode.setEnabled(isEnabled);
        binding.spType.setEnabled(isEnabled);
    }

    @Override
    public void clearData(String time, String size, String velocity) {
        // The three arguments are ignored; all three labels are blanked, whatever they held.
        presenter.getTagMap().clear();
        presenter.getList().clear();
        binding.tvTime.setText("");
        binding.tvTotal.setText("");
        binding.tvVelocity.setText("");
        mDataAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateUI() {
        requireActivity().runOnUiThread(() -> {
            // The presenter computes the elapsed time from the current moment before it is read;
            // the total shown is the tag map size, so a tag read twice counts once.
            long currentTime = System.currentTimeMillis();
            presenter.calculatingTime(currentTime);
            binding.tvTime.setText("" + presenter.getUseTime());
            binding.tvTotal.setText("" + presenter.getTagMap().size());
            mDataAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void postResult(String[] strResult) {
        presenter.postResult(strResult);
    }

    @Override
    public void postInventoryRate(long rate) {
        requireActivity().runOnUiThread(() -> binding.tvVelocity.setText("" + rate));
    }

    @Override
    public void getInventoryRate(long rate) {
        requireActivity().runOnUiThread(() -> binding.tvVelocity.setText("" + rate));
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        // hardware scan trigger keys toggle the inventory through the start/stop buttons, as the
        // trigger does, so the tabs are locked while it runs
        if (keyCode == 138 || keyCode == 191 ||
                keyCode == 134) {
            // The choice follows the thread's posting state rather than the buttons; toggling a
            // RadioButton only ever checks it, so toggling one that is already checked does
            // nothing.
            if (!GetRFIDThread.getInstance().isIfPostMsg()) {
                binding.rbStart.toggle();
            } else {
                binding.rbStop.toggle();
            }
        }
    }

    private void setResult(boolean success) {
        // Shows a success or failure toast for the mode get and set buttons.
        if (success) {
            MUtil.show(R.string.success);
        } else {
            MUtil.show(R.string.failed);
        }
    }

    @Override
    public void triggerKeyDown() {
        // Ignored while hidden; unlike onKeyDown, the choice here follows rbStart's checked state,
        // and it is posted to the UI thread because the view is changed.
        if (!isHidden()) {
            requireActivity().runOnUiThread(() -> {
                if (binding.rbStart.isChecked()) {
                    binding.rbStop.toggle();
                } else {
                    binding.rbStart.toggle();
                }
            });
        }
    }
}
