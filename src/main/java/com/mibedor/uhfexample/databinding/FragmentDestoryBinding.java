/*
 * Holds typed references to the views of R.layout.fragment_destory. Either inflate overload builds
 * the view tree and passes its root to bind. bind looks up eight child views by id; if one is
 * absent it throws a NullPointerException naming it, and otherwise it hands all eight to the
 * private constructor. The root must be a LinearLayout, and because every field is final, a
 * binding stays tied to the one tree it was built from.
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
 * 摧毁标签界面的视图绑定
 * 
 * 功能说明：
 * - 标签摧毁：执行标签摧毁操作
 * - 过滤设置：支持过滤条件的标签摧毁
 * - 密码设置：销毁密码输入
 * - 存储区选择：支持选择操作存储区和过滤存储区
 * 
 */
public final class FragmentDestoryBinding implements ViewBinding {
  /**
   * Kept only so getRoot can return it; its type comes from the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btDestroyTag;

  @NonNull
  public final CheckBox cbOpenFilter;

  @NonNull
  public final EditText etDestroyFilterAddress;

  @NonNull
  public final EditText etDestroyFilterData;

  @NonNull
  public final EditText etDestroyFilterLength;

  @NonNull
  public final EditText etDestroyPassword;

  @NonNull
  public final Spinner spDestroyFilterStorage;

  @NonNull
  public final Spinner spDestroyOperateStorage;

  /**
   * Private, so instances come only from bind; the references are stored without checks because
   * bind has already rejected every null lookup. Parameters follow alphabetical field order, and
   * the call in bind must match it.
   */
  private FragmentDestoryBinding(@NonNull LinearLayout rootView, @NonNull Button btDestroyTag,
      @NonNull CheckBox cbOpenFilter, @NonNull EditText etDestroyFilterAddress,
      @NonNull EditText etDestroyFilterData, @NonNull EditText etDestroyFilterLength,
      @NonNull EditText etDestroyPassword, @NonNull Spinner spDestroyFilterStorage,
      @NonNull Spinner spDestroyOperateStorage) {
    this.rootView = rootView;
    this.btDestroyTag = btDestroyTag;
    this.cbOpenFilter = cbOpenFilter;
    this.etDestroyFilterAddress = etDestroyFilterAddress;
    this.etDestroyFilterData = etDestroyFilterData;
    this.etDestroyFilterLength = etDestroyFilterLength;
    this.etDestroyPassword = etDestroyPassword;
    this.spDestroyFilterStorage = spDestroyFilterStorage;
    this.spDestroyOperateStorage = spDestroyOperateStorage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDestoryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the root detached, so the inflater gives it
    // no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDestoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false; passing parent still lets the inflater build layout
    // params for the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_destory, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null in that case or this
      // call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDestoryBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // A lookup that returns null stores the field name and breaks out of this labelled block to
    // the throw below. If all eight succeed, the return inside the block exits first, so the throw
    // runs only for a missing view.
    missingId: {
      id = R.id.bt_destroy_tag;
      Button btDestroyTag = rootView.findViewById(id);
      if (btDestroyTag == null) {
        missingId = "btDestroyTag";
        break missingId;
      }

      id = R.id.cb_open_filter;
      CheckBox cbOpenFilter = rootView.findViewById(id);
      if (cbOpenFilter == null) {
        missingId = "cbOpenFilter";
        break missingId;
      }

      id = R.id.et_destroy_filter_address;
      EditText etDestroyFilterAddress = rootView.findViewById(id);
      if (etDestroyFilterAddress == null) {
        missingId = "etDestroyFilterAddress";
        break missingId;
      }

      id = R.id.et_destroy_filter_data;
      EditText etDestroyFilterData = rootView.findViewById(id);
      if (etDestroyFilterData == null) {
        missingId = "etDestroyFilterData";
        break missingId;
      }

      id = R.id.et_destroy_filter_length;
      EditText etDestroyFilterLength = rootView.findViewById(id);
      if (etDestroyFilterLength == null) {
        missingId = "etDestroyFilterLength";
        break missingId;
      }

      id = R.id.et_destroy_password;
      EditText etDestroyPassword = rootView.findViewById(id);
      if (etDestroyPassword == null) {
        missingId = "etDestroyPassword";
        break missingId;
      }

      id = R.id.sp_destroy_filter_storage;
      Spinner spDestroyFilterStorage = rootView.findViewById(id);
      if (spDestroyFilterStorage == null) {
        missingId = "spDestroyFilterStorage";
        break missingId;
      }

      id = R.id.sp_destroy_operate_storage;
      Spinner spDestroyOperateStorage = rootView.findViewById(id);
      if (spDestroyOperateStorage == null) {
        missingId = "spDestroyOperateStorage";
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root fails
      // here with a ClassCastException.
      return new FragmentDestoryBinding((LinearLayout) rootView, btDestroyTag, cbOpenFilter,
          etDestroyFilterAddress, etDestroyFilterData, etDestroyFilterLength, etDestroyPassword,
          spDestroyFilterStorage, spDestroyOperateStorage);
    }
    // Reports only the first missing view in lookup order. For example, without
    // et_destroy_filter_data the message ends in "etDestroyFilterData", and the views after it are
    // never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
