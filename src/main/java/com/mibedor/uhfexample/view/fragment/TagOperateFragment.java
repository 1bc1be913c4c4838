/*
 * Shows one tag-operation child screen at a time in fragmentContainer.
 * MyFragmentUtil.switchFragment swaps the screens, and its returned fragment becomes
 * currentFragment for the next swap.
 */
package com.mibedor.uhfexample.view.fragment;

import android.view.View;
import android.widget.RadioGroup;

import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.databinding.FragmentTagOperateBinding;
import com.mibedor.uhfexample.presenter.TagOperateContract;
import com.mibedor.uhfexample.presenter.TagOperateImpl;
import com.mibedor.uhfexample.util.MyFragmentUtil;

/**
 * Holds the write, lock and kill screens. The checked button's position in the group picks the
 * child fragment from MyApp's tags list.
 */
public class TagOperateFragment extends BaseFragment<TagOperateImpl, FragmentTagOperateBinding>
        implements TagOperateContract.TagOperateView, RadioGroup.OnCheckedChangeListener {
    /**
     * Null until init makes the first switch. Each later switch receives it as the fragment to
     * leave.
     */
    private BaseFragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tag_operate;
    }

    @Override
    protected TagOperateImpl getPresenter() {
        return new TagOperateImpl(this);
    }

    @Override
    public void init(View view) {
        binding.rgWriteRead.setOnCheckedChangeListener(this);
        // The write screen shows first.
        currentFragment = MyFragmentUtil.switchFragment(currentFragment, getActivity(), this,
                myApp.getTagsFragmentsList().get(0), binding.fragmentContainer);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The button's position in rgWriteRead is used as the index into the tags fragment list,
        // so the buttons and the list must keep the same order. A checkedId that matches no child,
        // such as -1 after the check is cleared, changes nothing.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                currentFragment = MyFragmentUtil.switchFragment(currentFragment, getActivity(), this,
                        myApp.getTagsFragmentsList().get(i), binding.fragmentContainer);
                return;
            }
        }
    }
}
