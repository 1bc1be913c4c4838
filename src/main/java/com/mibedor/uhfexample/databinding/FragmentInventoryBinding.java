/*
 * Binds the 16 views of R.layout.fragment_inventory to typed final fields. inflate creates the
 * tree and calls bind, which finds each view by id under the root. If any is absent, bind throws a
 * NullPointerException naming the first such view; otherwise it builds the binding through the
 * private constructor with the root cast to LinearLayout. The views include an androidx
 * RecyclerView, a RadioGroup together with two RadioButtons bound individually, two Spinners and
 * several TextViews.
 */
package com.mibedor.uhfexample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mibedor.uhfexample.R;

/**
 * 标签盘点界面的视图绑定
 * 
 * 功能说明：
 * - 标签盘点：显示标签数据列表
 * - 模式设置：盘点模式与数据类型选择
 * - 读取设置：开始/停止盘点操作
 * - 数据展示：展示标签数量、速度、耗时等信息
 * 
 */
public final class FragmentInventoryBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind, typed by the cast there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btGetInventoryMode;

  @NonNull
  public final Button btSetInventoryMode;

  @NonNull
  public final CheckBox cbSaveInventoryMode;

  /**
   * A nested LinearLayout, separate from rootView.
   */
  @NonNull
  public final LinearLayout lyInventoryMode;

  @NonNull
  public final RadioButton rbStart;

  @NonNull
  public final RadioButton rbStop;

  /**
   * The group is bound alongside its buttons rbStart and rbStop, so callers can reach the group
   * and each button directly.
   */
  @NonNull
  public final RadioGroup rgInventory;

  /**
   * Declared with the androidx RecyclerView class, so the layout must use that class or a subclass
   * for R.id.rv_data.
   */
  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final Spinner spMode;

  @NonNull
  public final Spinner spType;

  /**
   * Looked up as a Button although its id is R.id.tv_clear; the element in the layout must be a
   * Button or subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final Button tvClear;

  @NonNull
  public final TextView tvInventoryMode;

  @NonNull
  public final TextView tvSnTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvVelocity;

  /**
   * Parameters follow alphabetical field order, and the call in bind must match it. Five TextViews
   * sit together at the end, so swapping two would compile but bind the wrong views.
   */
  private FragmentInventoryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btGetInventoryMode, @NonNull Button btSetInventoryMode,
      @NonNull CheckBox cbSaveInventoryMode, @NonNull LinearLayout lyInventoryMode,
      @NonNull RadioButton rbStart, @NonNull RadioButton rbStop, @NonNull RadioGroup rgInventory,
      @NonNull RecyclerView rvData, @NonNull Spinner spMode, @NonNull Spinner spType,
      @NonNull Button tvClear, @NonNull TextView tvInventoryMode, @NonNull TextView tvSnTitle,
      @NonNull TextView tvTime, @NonNull TextView tvTotal, @NonNull TextView tvVelocity) {
    this.rootView = rootView;
    this.btGetInventoryMode = btGetInventoryMode;
    this.btSetInventoryMode = btSetInventoryMode;
    this.cbSaveInventoryMode = cbSaveInventoryMode;
    this.lyInventoryMode = lyInventoryMode;
    this.rbStart = rbStart;
    this.rbStop = rbStop;
    this.rgInventory = rgInventory;
    this.rvData = rvData;
    this.spMode = spMode;
    this.spType = spType;
    this.tvClear = tvClear;
    this.tvInventoryMode = tvInventoryMode;
    this.tvSnTitle = tvSnTitle;
    this.tvTime = tvTime;
    this.tvTotal = tvTotal;
    this.tvVelocity = tvVelocity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case; parent is used only for layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_inventory, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must then be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Every lookup follows one pattern: a null result stores the field name and breaks out of this
    // labelled block to the throw after it. A successful pass returns from inside the block. A
    // view of an incompatible class throws ClassCastException on assignment instead.
    missingId: {
      id = R.id.bt_get_inventory_mode;
      Button btGetInventoryMode = rootView.findViewById(id);
      if (btGetInventoryMode == null) {
        missingId = "btGetInventoryMode";
        break missingId;
      }

      id = R.id.bt_set_inventory_mode;
      Button btSetInventoryMode = rootView.findViewById(id);
      if (btSetInventoryMode == null) {
        missingId = "btSetInventoryMode";
        break missingId;
      }

      id = R.id.cb_save_inventory_mode;
      CheckBox cbSaveInventoryMode = rootView.findViewById(id);
      if (cbSaveInventoryMode == null) {
        missingId = "cbSaveInventoryMode";
        break missingId;
      }

      id = R.id.ly_inventory_mode;
      LinearLayout lyInventoryMode = rootView.findViewById(id);
      if (lyInventoryMode == null) {
        missingId = "lyInventoryMode";
        break missingId;
      }

      id = R.id.rb_start;
      RadioButton rbStart = rootView.findViewById(id);
      if (rbStart == null) {
        missingId = "rbStart";
        break missingId;
      }

      id = R.id.rb_stop;
      RadioButton rbStop = rootView.findViewById(id);
      if (rbStop == null) {
        missingId = "rbStop";
        break missingId;
      }

      // The RadioGroup is looked up by its own id after both RadioButtons; bind does not check
      // that the buttons are inside it.
      id = R.id.rg_inventory;
      RadioGroup rgInventory = rootView.findViewById(id);
      if (rgInventory == null) {
        missingId = "rgInventory";
        break missingId;
      }

      id = R.id.rv_data;
      RecyclerView rvData = rootView.findViewById(id);
      if (rvData == null) {
        missingId = "rvData";
        break missingId;
      }

      id = R.id.sp_mode;
      Spinner spMode = rootView.findViewById(id);
      if (spMode == null) {
        missingId = "spMode";
        break missingId;
      }

      id = R.id.sp_type;
      Spinner spType = rootView.findViewById(id);
      if (spType == null) {
        missingId = "spType";
        break missingId;
      }

      id = R.id.tv_clear;
      Button tvClear = rootView.findViewById(id);
      if (tvClear == null) {
        missingId = "tvClear";
        break missingId;
      }

      id = R.id.tv_inventory_mode;
      TextView tvInventoryMode = rootView.findViewById(id);
      if (tvInventoryMode == null) {
        missingId = "tvInventoryMode";
        break missingId;
      }

      id = R.id.tv_sn_title;
      TextView tvSnTitle = rootView.findViewById(id);
      if (tvSnTitle == null) {
        missingId = "tvSnTitle";
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        missingId = "tvTime";
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = rootView.findViewById(id);
      if (tvTotal == null) {
        missingId = "tvTotal";
        break missingId;
      }

      id = R.id.tv_velocity;
      TextView tvVelocity = rootView.findViewById(id);
      if (tvVelocity == null) {
        missingId = "tvVelocity";
        break missingId;
      }

      // Reached only when all 16 views were found; the cast fails with ClassCastException unless
      // the layout root is a LinearLayout.
      return new FragmentInventoryBinding((LinearLayout) rootView, btGetInventoryMode,
          btSetInventoryMode, cbSaveInventoryMode, lyInventoryMode, rbStart, rbStop, rgInventory,
          rvData, spMode, spType, tvClear, tvInventoryMode, tvSnTitle, tvTime, tvTotal, tvVelocity);
    }
    // Names only the first missing view in lookup order. For example, a layout lacking rv_data
    // yields "Missing required view with ID: rvData", even if later views are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
