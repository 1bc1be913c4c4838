/*
 * Shows one settings child screen at a time in settingsContainer. MyFragmentUtil.switchFragment
 * swaps the screens, and the fragment it returns is kept so the next switch knows which one it
 * leaves.
 */
package com.mibedor.uhfexample.view.fragment;

import android.view.View;
import android.widget.RadioGroup;

import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.databinding.FragmentSettingsBinding;
import com.mibedor.uhfexample.presenter.SettingContract;
import com.mibedor.uhfexample.presenter.SettingImpl;
import com.mibedor.uhfexample.util.MyFragmentUtil;

/**
 * Holds the general, system and trigger settings screens. The checked button's position in the
 * group picks the child fragment from MyApp's settings list.
 */
public class SettingFragment extends BaseFragment<SettingImpl, FragmentSettingsBinding>
        implements SettingContract.SettingView, RadioGroup.OnCheckedChangeListener {
    /**
     * Null until init makes the first switch. After that, it is passed to each switch as the
     * fragment being left.
     */
    private BaseFragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected SettingImpl getPresenter() {
        return new SettingImpl(this);
    }

    @Override
    public void init(View view) {
        binding.rgSettings.setOnCheckedChangeListener(this);
        // The general settings screen shows first.
        currentFragment = MyFragmentUtil.switchFragment(currentFragment, getActivity(), this,
                myApp.getSettingsFragmentsList().get(0), binding.settingsContainer);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The position of the checked button in the group is the index into the fragment list, so
        // the buttons must stay in the same order as the list. A checkedId that matches no child,
        // such as -1 when the check is cleared, leaves the shown screen unchanged.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                currentFragment = MyFragmentUtil.switchFragment(currentFragment, getActivity(), this,
                        myApp.getSettingsFragmentsList().get(i), binding.settingsContainer);
                return;
            }
        }
    }
}
