package com.mibedor.uhfexample.util;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mibedor.uhfexample.base.BaseFragment;

/**
 * Swaps fragments inside one container by hiding the current one and adding or showing the
 * target. Fragments are kept, so their state survives switching back and forth.
 */
public class MyFragmentUtil {

    /**
     * Uses the parent's child fragment manager when parent is not null, otherwise the activity's.
     * The transaction runs at once, so the target's view exists when this returns.
     *
     * @return the fragment now shown, which the caller keeps as its current one
     */
    public static BaseFragment switchFragment(BaseFragment current, FragmentActivity activity, Fragment parent,
                                              BaseFragment target, ViewGroup container) {
        if (target == current) {
            return current;
        }
        FragmentManager manager = parent != null ? parent.getChildFragmentManager() : activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (current != null && current.isAdded() && current.getParentFragmentManager() == manager) {
            transaction.hide(current);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(container.getId(), target);
        }
        transaction.commitNow();
        target.showing();
        return target;
    }
}
