/*
 * Collects the 22 views of R.layout.fragment_general_settings into typed final fields. inflate
 * builds the tree and calls bind, which looks up each view by id in a fixed order. On the first
 * view it cannot find, bind throws a NullPointerException naming it; otherwise it passes all the
 * views, with the root cast to LinearLayout, to the private constructor. Besides buttons, spinners
 * and text fields, the fields include two Switch views, a CheckBox and two LinearLayout containers
 * nested inside the root.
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
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mibedor.uhfexample.R;

/**
 * 常规设置界面的视图绑定
 * 
 * 功能说明：
 * - 频率设置：设置工作频率、频率范围、区域频率
 * - 功率设置：设置发射功率
 * - 时间设置：设置等待时间、休眠时间、盘点时间
 * - 会话设置：设置Session
 * - 其他设置：盘点声音、风扇、掉电保存等
 * 
 */
public final class FragmentGeneralSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view given to bind, typed by the cast there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btGetWaitTime;

  @NonNull
  public final Button btSetWaitTime;

  @NonNull
  public final CheckBox cbPowerOffAndSaved;

  @NonNull
  public final EditText etInventoryTime;

  @NonNull
  public final EditText etSleepTime;

  /**
   * Declared as android.widget.Switch, so the element with R.id.fanSwitch in the layout must be
   * that class or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final Switch fanSwitch;

  /**
   * Its id is camelCase (R.id.getFrequency) while neighbours such as R.id.get_frequency_rang are
   * snake_case; bind uses each id exactly as written, so renaming one in the layout needs the
   * matching change there.
   */
  @NonNull
  public final Button getFrequency;

  @NonNull
  public final Button getFrequencyRang;

  @NonNull
  public final Button getPower;

  @NonNull
  public final Button getSession;

  @NonNull
  public final Switch inventorySound;

  /**
   * A LinearLayout nested inside the root, bound separately from the EditText etInventoryTime it
   * is listed beside.
   */
  @NonNull
  public final LinearLayout layoutInventoryTime;

  /**
   * Another nested LinearLayout, distinct from rootView even though both have the same type.
   */
  @NonNull
  public final LinearLayout layoutSleepTime;

  @NonNull
  public final Button setFrequency;

  @NonNull
  public final Button setFrequencyRang;

  @NonNull
  public final Button setPower;

  @NonNull
  public final Button setSession;

  /**
   * Looked up as an EditText, not a TextView like tvWorkFrequency, so the layout element must be
   * editable text.
   */
  @NonNull
  public final EditText showWorkFrequency;

  @NonNull
  public final Spinner spRegionalFrequency;

  @NonNull
  public final Spinner spSettingSession;

  @NonNull
  public final Spinner spTransmitPower;

  @NonNull
  public final TextView tvWorkFrequency;

  /**
   * Parameters follow alphabetical field order, and the call at the end of bind must match it.
   * Many neighbouring parameters share a type (Button, Spinner, EditText), so a swapped pair would
   * still compile and silently bind the wrong view.
   */
  private FragmentGeneralSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btGetWaitTime, @NonNull Button btSetWaitTime,
      @NonNull CheckBox cbPowerOffAndSaved, @NonNull EditText etInventoryTime,
      @NonNull EditText etSleepTime, @NonNull Switch fanSwitch, @NonNull Button getFrequency,
      @NonNull Button getFrequencyRang, @NonNull Button getPower, @NonNull Button getSession,
      @NonNull Switch inventorySound, @NonNull LinearLayout layoutInventoryTime,
      @NonNull LinearLayout layoutSleepTime, @NonNull Button setFrequency,
      @NonNull Button setFrequencyRang, @NonNull Button setPower, @NonNull Button setSession,
      @NonNull EditText showWorkFrequency, @NonNull Spinner spRegionalFrequency,
      @NonNull Spinner spSettingSession, @NonNull Spinner spTransmitPower,
      @NonNull TextView tvWorkFrequency) {
    this.rootView = rootView;
    this.btGetWaitTime = btGetWaitTime;
    this.btSetWaitTime = btSetWaitTime;
    this.cbPowerOffAndSaved = cbPowerOffAndSaved;
    this.etInventoryTime = etInventoryTime;
    this.etSleepTime = etSleepTime;
    this.fanSwitch = fanSwitch;
    this.getFrequency = getFrequency;
    this.getFrequencyRang = getFrequencyRang;
    this.getPower = getPower;
    this.getSession = getSession;
    this.inventorySound = inventorySound;
    this.layoutInventoryTime = layoutInventoryTime;
    this.layoutSleepTime = layoutSleepTime;
    this.setFrequency = setFrequency;
    this.setFrequencyRang = setFrequencyRang;
    this.setPower = setPower;
    this.setSession = setSession;
    this.showWorkFrequency = showWorkFrequency;
    this.spRegionalFrequency = spRegionalFrequency;
    this.spSettingSession = spSettingSession;
    this.spTransmitPower = spTransmitPower;
    this.tvWorkFrequency = tvWorkFrequency;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only supplies layout params, and attaching happens
    // below when asked.
    View root = inflater.inflate(R.layout.fragment_general_settings, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeneralSettingsBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each findViewById searches rootView and its descendants. Its result is assigned to the
    // declared widget type, so a layout element of an incompatible class throws ClassCastException
    // rather than yielding null. A null result records the field name and breaks to the throw
    // after the block.
    missingId: {
      id = R.id.bt_get_wait_time;
      Button btGetWaitTime = rootView.findViewById(id);
      if (btGetWaitTime == null) {
        missingId = "btGetWaitTime";
        break missingId;
      }

      id = R.id.bt_set_wait_time;
      Button btSetWaitTime = rootView.findViewById(id);
      if (btSetWaitTime == null) {
        missingId = "btSetWaitTime";
        break missingId;
      }

      id = R.id.cb_power_off_and_saved;
      CheckBox cbPowerOffAndSaved = rootView.findViewById(id);
      if (cbPowerOffAndSaved == null) {
        missingId = "cbPowerOffAndSaved";
        break missingId;
      }

      id = R.id.et_inventory_time;
      EditText etInventoryTime = rootView.findViewById(id);
      if (etInventoryTime == null) {
        missingId = "etInventoryTime";
        break missingId;
      }

      id = R.id.et_sleep_time;
      EditText etSleepTime = rootView.findViewById(id);
      if (etSleepTime == null) {
        missingId = "etSleepTime";
        break missingId;
      }

      // Mixed id styles continue here and below (fanSwitch, getFrequency, getPower, setFrequency,
      // setPower are camelCase); the R.id names must match the layout exactly.
      id = R.id.fanSwitch;
      Switch fanSwitch = rootView.findViewById(id);
      if (fanSwitch == null) {
        missingId = "fanSwitch";
        break missingId;
      }

      id = R.id.getFrequency;
      Button getFrequency = rootView.findViewById(id);
      if (getFrequency == null) {
        missingId = "getFrequency";
        break missingId;
      }

      id = R.id.get_frequency_rang;
      Button getFrequencyRang = rootView.findViewById(id);
      if (getFrequencyRang == null) {
        missingId = "getFrequencyRang";
        break missingId;
      }

      id = R.id.getPower;
      Button getPower = rootView.findViewById(id);
      if (getPower == null) {
        missingId = "getPower";
        break missingId;
      }

      id = R.id.get_session;
      Button getSession = rootView.findViewById(id);
      if (getSession == null) {
        missingId = "getSession";
        break missingId;
      }

      // A second Switch; like fanSwitch it must be the platform Switch class in the layout.
      id = R.id.inventory_sound;
      Switch inventorySound = rootView.findViewById(id);
      if (inventorySound == null) {
        missingId = "inventorySound";
        break missingId;
      }

      id = R.id.layout_inventory_time;
      LinearLayout layoutInventoryTime = rootView.findViewById(id);
      if (layoutInventoryTime == null) {
        missingId = "layoutInventoryTime";
        break missingId;
      }

      id = R.id.layout_sleep_time;
      LinearLayout layoutSleepTime = rootView.findViewById(id);
      if (layoutSleepTime == null) {
        missingId = "layoutSleepTime";
        break missingId;
      }

      id = R.id.setFrequency;
      Button setFrequency = rootView.findViewById(id);
      if (setFrequency == null) {
        missingId = "setFrequency";
        break missingId;
      }

      id = R.id.set_frequency_rang;
      Button setFrequencyRang = rootView.findViewById(id);
      if (setFrequencyRang == null) {
        missingId = "setFrequencyRang";
        break missingId;
      }

      id = R.id.setPower;
      Button setPower = rootView.findViewById(id);
      if (setPower == null) {
        missingId = "setPower";
        break missingId;
      }

      id = R.id.set_session;
      Button setSession = rootView.findViewById(id);
      if (setSession == null) {
        missingId = "setSession";
        break missingId;
      }

      // Unlike the TextView tvWorkFrequency looked up at the end, this id must resolve to an
      // EditText.
      id = R.id.show_work_frequency;
      EditText showWorkFrequency = rootView.findViewById(id);
      if (showWorkFrequency == null) {
        missingId = "showWorkFrequency";
        break missingId;
      }

      id = R.id.sp_regional_frequency;
      Spinner spRegionalFrequency = rootView.findViewById(id);
      if (spRegionalFrequency == null) {
        missingId = "spRegionalFrequency";
        break missingId;
      }

      id = R.id.sp_setting_session;
      Spinner spSettingSession = rootView.findViewById(id);
      if (spSettingSession == null) {
        missingId = "spSettingSession";
        break missingId;
      }

      id = R.id.sp_transmit_power;
      Spinner spTransmitPower = rootView.findViewById(id);
      if (spTransmitPower == null) {
        missingId = "spTransmitPower";
        break missingId;
      }

      id = R.id.tv_work_frequency;
      TextView tvWorkFrequency = rootView.findViewById(id);
      if (tvWorkFrequency == null) {
        missingId = "tvWorkFrequency";
        break missingId;
      }

      // Reached only after all 22 lookups are non-null; the LinearLayout cast throws
      // ClassCastException if the layout root is any other type.
      return new FragmentGeneralSettingsBinding((LinearLayout) rootView, btGetWaitTime,
          btSetWaitTime, cbPowerOffAndSaved, etInventoryTime, etSleepTime, fanSwitch, getFrequency,
          getFrequencyRang, getPower, getSession, inventorySound, layoutInventoryTime,
          layoutSleepTime, setFrequency, setFrequencyRang, setPower, setSession, showWorkFrequency,
          spRegionalFrequency, spSettingSession, spTransmitPower, tvWorkFrequency);
    }
    // Only the first missing view in lookup order is named. For example, if both
    // sp_setting_session and tv_work_frequency were absent, the message would end in
    // "spSettingSession".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
