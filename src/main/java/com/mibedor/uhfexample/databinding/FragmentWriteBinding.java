/*
 * Binds the fragment_write layout, exposing its LinearLayout root and thirteen children: two
 * buttons, two checkboxes, seven text fields and two spinners. A caller gets a binding from
 * inflate, which inflates and optionally attaches the layout, or from bind, given a root that is
 * already inflated. inflate always ends in bind, which resolves every child by ID before calling
 * the private constructor, so no instance is ever built with a missing view. The fields are final,
 * so a binding is a fixed bundle of view references with no further state.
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

public final class FragmentWriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btReadTag;

  @NonNull
  public final Button btWriteTag;

  @NonNull
  public final CheckBox cbOpenFilter;

  @NonNull
  public final CheckBox cbUpdateTag;

  @NonNull
  public final EditText etAccessPassword;

  @NonNull
  public final EditText etFilterAddress;

  @NonNull
  public final EditText etFilterData;

  @NonNull
  public final EditText etFilterLength;

  @NonNull
  public final EditText etReadAddress;

  @NonNull
  public final EditText etReadData;

  @NonNull
  public final EditText etReadLength;

  @NonNull
  public final Spinner spFilterStorage;

  @NonNull
  public final Spinner spReadStorage;

  /**
   * Private, so bind is the only way in, and each argument has already been checked for null by
   * the time it arrives.
   */
  private FragmentWriteBinding(@NonNull LinearLayout rootView, @NonNull Button btReadTag,
      @NonNull Button btWriteTag, @NonNull CheckBox cbOpenFilter, @NonNull CheckBox cbUpdateTag,
      @NonNull EditText etAccessPassword, @NonNull EditText etFilterAddress,
      @NonNull EditText etFilterData, @NonNull EditText etFilterLength,
      @NonNull EditText etReadAddress, @NonNull EditText etReadData, @NonNull EditText etReadLength,
      @NonNull Spinner spFilterStorage, @NonNull Spinner spReadStorage) {
    this.rootView = rootView;
    this.btReadTag = btReadTag;
    this.btWriteTag = btWriteTag;
    this.cbOpenFilter = cbOpenFilter;
    this.cbUpdateTag = cbUpdateTag;
    this.etAccessPassword = etAccessPassword;
    this.etFilterAddress = etFilterAddress;
    this.etFilterData = etFilterData;
    this.etFilterLength = etFilterLength;
    this.etReadAddress = etReadAddress;
    this.etReadData = etReadData;
    this.etReadLength = etReadLength;
    this.spFilterStorage = spFilterStorage;
    this.spReadStorage = spReadStorage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching; the root receives no
    // LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the inflater returns the layout root itself, which
    // bind needs to find the children and which is cast to LinearLayout later.
    View root = inflater.inflate(R.layout.fragment_write, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWriteBinding bind(@NonNull View rootView) {
    // Each lookup records the field name of the view it expects, reported if it is missing.
    int id;
    String missingName;
    // The thirteen lookups follow field order, from bt_read_tag to sp_read_storage, and the first
    // null result breaks out. For example, if et_read_data is missing, missingName is etReadData
    // at the break and et_read_length and both spinners are never looked up.
    missingId: {
      id = R.id.bt_read_tag;
      missingName = "btReadTag";
      Button btReadTag = rootView.findViewById(id);
      if (btReadTag == null) {
        break missingId;
      }

      id = R.id.bt_write_tag;
      missingName = "btWriteTag";
      Button btWriteTag = rootView.findViewById(id);
      if (btWriteTag == null) {
        break missingId;
      }

      id = R.id.cb_open_filter;
      missingName = "cbOpenFilter";
      CheckBox cbOpenFilter = rootView.findViewById(id);
      if (cbOpenFilter == null) {
        break missingId;
      }

      id = R.id.cb_update_tag;
      missingName = "cbUpdateTag";
      CheckBox cbUpdateTag = rootView.findViewById(id);
      if (cbUpdateTag == null) {
        break missingId;
      }

      id = R.id.et_access_password;
      missingName = "etAccessPassword";
      EditText etAccessPassword = rootView.findViewById(id);
      if (etAccessPassword == null) {
        break missingId;
      }

      id = R.id.et_filter_address;
      missingName = "etFilterAddress";
      EditText etFilterAddress = rootView.findViewById(id);
      if (etFilterAddress == null) {
        break missingId;
      }

      id = R.id.et_filter_data;
      missingName = "etFilterData";
      EditText etFilterData = rootView.findViewById(id);
      if (etFilterData == null) {
        break missingId;
      }

      id = R.id.et_filter_length;
      missingName = "etFilterLength";
      EditText etFilterLength = rootView.findViewById(id);
      if (etFilterLength == null) {
        break missingId;
      }

      id = R.id.et_read_address;
      missingName = "etReadAddress";
      EditText etReadAddress = rootView.findViewById(id);
      if (etReadAddress == null) {
        break missingId;
      }

      id = R.id.et_read_data;
      missingName = "etReadData";
      EditText etReadData = rootView.findViewById(id);
      if (etReadData == null) {
        break missingId;
      }

      id = R.id.et_read_length;
      missingName = "etReadLength";
      EditText etReadLength = rootView.findViewById(id);
      if (etReadLength == null) {
        break missingId;
      }

      id = R.id.sp_filter_storage;
      missingName = "spFilterStorage";
      Spinner spFilterStorage = rootView.findViewById(id);
      if (spFilterStorage == null) {
        break missingId;
      }

      id = R.id.sp_read_storage;
      missingName = "spReadStorage";
      Spinner spReadStorage = rootView.findViewById(id);
      if (spReadStorage == null) {
        break missingId;
      }

      // Runs only when all thirteen lookups returned a view; a root that is not a LinearLayout
      // fails the cast with ClassCastException.
      return new FragmentWriteBinding((LinearLayout) rootView, btReadTag, btWriteTag, cbOpenFilter,
          cbUpdateTag, etAccessPassword, etFilterAddress, etFilterData, etFilterLength,
          etReadAddress, etReadData, etReadLength, spFilterStorage, spReadStorage);
    }
    // Only a break leads here, so missingName always holds the last field name set, which is the
    // one whose view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
