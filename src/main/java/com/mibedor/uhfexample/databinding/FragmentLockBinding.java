/*
 * Wraps the nine views of R.layout.fragment_lock in typed final fields. inflate builds the view
 * tree and passes its root to bind. bind finds each view by id, throws a NullPointerException
 * naming the first one missing, and otherwise constructs the binding with the root cast to
 * LinearLayout. The layout offers separate lock and unlock buttons that share one set of filter,
 * password and storage inputs.
 */
package com.mibedor.uhfexample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mibedor.uhfexample.R;

/**
 * 锁定标签界面的视图绑定
 * 
 * 功能说明：
 * - 标签锁定：执行标签锁定操作
 * - 标签解锁：执行标签解锁操作
 * - 过滤设置：支持过滤条件的标签锁定/解锁
 * - 密码设置：支持访问密码设置
 * - 存储区选择：支持选择操作存储区和过滤存储区
 * 
 */
public final class FragmentLockBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btLockTag;

  @NonNull
  public final Button btUnlockTag;

  /**
   * Uses R.id.cb_open_filter, the same id the destroy layout uses; lookups in bind search only
   * under this rootView, so the id resolves to this layout's checkbox.
   */
  @NonNull
  public final CheckBox cbOpenFilter;

  @NonNull
  public final EditText etLockAccessPassword;

  @NonNull
  public final EditText etLockFilterAddress;

  @NonNull
  public final EditText etLockFilterData;

  @NonNull
  public final EditText etLockFilterLength;

  @NonNull
  public final Spinner spLockFilterStorage;

  @NonNull
  public final Spinner spLockOperateStorage;

  /**
   * Parameters follow alphabetical field order, and the call in bind must match it. Four EditTexts
   * are adjacent, so swapping two would compile yet bind the wrong fields.
   */
  private FragmentLockBinding(@NonNull LinearLayout rootView, @NonNull Button btLockTag,
      @NonNull Button btUnlockTag, @NonNull CheckBox cbOpenFilter,
      @NonNull EditText etLockAccessPassword, @NonNull EditText etLockFilterAddress,
      @NonNull EditText etLockFilterData, @NonNull EditText etLockFilterLength,
      @NonNull Spinner spLockFilterStorage, @NonNull Spinner spLockOperateStorage) {
    this.rootView = rootView;
    this.btLockTag = btLockTag;
    this.btUnlockTag = btUnlockTag;
    this.cbOpenFilter = cbOpenFilter;
    this.etLockAccessPassword = etLockAccessPassword;
    this.etLockFilterAddress = etLockFilterAddress;
    this.etLockFilterData = etLockFilterData;
    this.etLockFilterLength = etLockFilterLength;
    this.spLockFilterStorage = spLockFilterStorage;
    this.spLockOperateStorage = spLockOperateStorage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; parent only supplies layout params, and the root is added by
    // hand below when asked.
    View root = inflater.inflate(R.layout.fragment_lock, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // A null lookup records the field name and breaks from this labelled block to the throw below.
    // All nine must succeed for the return inside the block to run. An element of the wrong class
    // throws ClassCastException on assignment instead of returning null.
    missingId: {
      id = R.id.bt_lock_tag;
      Button btLockTag = rootView.findViewById(id);
      if (btLockTag == null) {
        missingId = "btLockTag";
        break missingId;
      }

      id = R.id.bt_unlock_tag;
      Button btUnlockTag = rootView.findViewById(id);
      if (btUnlockTag == null) {
        missingId = "btUnlockTag";
        break missingId;
      }

      id = R.id.cb_open_filter;
      CheckBox cbOpenFilter = rootView.findViewById(id);
      if (cbOpenFilter == null) {
        missingId = "cbOpenFilter";
        break missingId;
      }

      id = R.id.et_lock_access_password;
      EditText etLockAccessPassword = rootView.findViewById(id);
      if (etLockAccessPassword == null) {
        missingId = "etLockAccessPassword";
        break missingId;
      }

      id = R.id.et_lock_filter_address;
      EditText etLockFilterAddress = rootView.findViewById(id);
      if (etLockFilterAddress == null) {
        missingId = "etLockFilterAddress";
        break missingId;
      }

      id = R.id.et_lock_filter_data;
      EditText etLockFilterData = rootView.findViewById(id);
      if (etLockFilterData == null) {
        missingId = "etLockFilterData";
        break missingId;
      }

      id = R.id.et_lock_filter_length;
      EditText etLockFilterLength = rootView.findViewById(id);
      if (etLockFilterLength == null) {
        missingId = "etLockFilterLength";
        break missingId;
      }

      id = R.id.sp_lock_filter_storage;
      Spinner spLockFilterStorage = rootView.findViewById(id);
      if (spLockFilterStorage == null) {
        missingId = "spLockFilterStorage";
        break missingId;
      }

      id = R.id.sp_lock_operate_storage;
      Spinner spLockOperateStorage = rootView.findViewById(id);
      if (spLockOperateStorage == null) {
        missingId = "spLockOperateStorage";
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentLockBinding((LinearLayout) rootView, btLockTag, btUnlockTag,
          cbOpenFilter, etLockAccessPassword, etLockFilterAddress, etLockFilterData,
          etLockFilterLength, spLockFilterStorage, spLockOperateStorage);
    }
    // Reports only the first missing view in lookup order. For example, if et_lock_access_password
    // is absent, the message ends in "etLockAccessPassword" and the filter views after it are
    // never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
