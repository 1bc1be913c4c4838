/*
 * Binds the fragment_bt_trigger layout to twenty-six typed view fields plus the ConstraintLayout
 * root. inflate creates the tree, bind finds each ID in a fixed order and stops at the first one
 * missing, and the private constructor stores the views it found. Thirteen fields are TwoTextView,
 * eight TextView, three Switch, one Spinner and one LinearLayout, so callers get typed references
 * without casting.
 */
package com.mibedor.uhfexample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.view.customview.TwoTextView;

public final class FragmentBtTriggerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btConnect;

  @NonNull
  public final TwoTextView btConnectStatus;

  @NonNull
  public final TwoTextView btMac;

  @NonNull
  public final TwoTextView btModel;

  @NonNull
  public final TwoTextView btName;

  @NonNull
  public final TwoTextView btSn;

  @NonNull
  public final TextView btUhfSetting;

  @NonNull
  public final TwoTextView buzzer;

  @NonNull
  public final Switch buzzerSwitch;

  @NonNull
  public final TwoTextView buzzerVolume;

  @NonNull
  public final Spinner buzzerVolumeCtl;

  @NonNull
  public final TwoTextView fan;

  @NonNull
  public final Switch fanSwitch;

  @NonNull
  public final TextView hostDevice;

  @NonNull
  public final TwoTextView indicatorLight;

  @NonNull
  public final Switch indicatorLightSwitch;

  @NonNull
  public final TwoTextView mainBoardHardwareVer;

  @NonNull
  public final TwoTextView mainBoardSoftVer;

  @NonNull
  public final TwoTextView triggerBattery;

  @NonNull
  public final LinearLayout triggerKeyManager;

  @NonNull
  public final TextView triggerKeycode;

  @NonNull
  public final TwoTextView triggerMode;

  @NonNull
  public final TextView tvFN;

  @NonNull
  public final TextView tvGUN;

  @NonNull
  public final TextView tvPOWER;

  @NonNull
  public final TextView tvSW;

  /**
   * Parameters, like the fields and the lookups in bind, are sorted by name case-sensitively, so
   * triggerKeyManager comes before triggerKeycode, with rootView first. Neighbouring parameters of
   * the same type, such as btMac and btModel, could be swapped without a compile error.
   */
  private FragmentBtTriggerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btConnect,
      @NonNull TwoTextView btConnectStatus, @NonNull TwoTextView btMac,
      @NonNull TwoTextView btModel, @NonNull TwoTextView btName, @NonNull TwoTextView btSn,
      @NonNull TextView btUhfSetting, @NonNull TwoTextView buzzer, @NonNull Switch buzzerSwitch,
      @NonNull TwoTextView buzzerVolume, @NonNull Spinner buzzerVolumeCtl,
      @NonNull TwoTextView fan, @NonNull Switch fanSwitch, @NonNull TextView hostDevice,
      @NonNull TwoTextView indicatorLight, @NonNull Switch indicatorLightSwitch,
      @NonNull TwoTextView mainBoardHardwareVer, @NonNull TwoTextView mainBoardSoftVer,
      @NonNull TwoTextView triggerBattery, @NonNull LinearLayout triggerKeyManager,
      @NonNull TextView triggerKeycode, @NonNull TwoTextView triggerMode, @NonNull TextView tvFN,
      @NonNull TextView tvGUN, @NonNull TextView tvPOWER, @NonNull TextView tvSW) {
    this.rootView = rootView;
    this.btConnect = btConnect;
    this.btConnectStatus = btConnectStatus;
    this.btMac = btMac;
    this.btModel = btModel;
    this.btName = btName;
    this.btSn = btSn;
    this.btUhfSetting = btUhfSetting;
    this.buzzer = buzzer;
    this.buzzerSwitch = buzzerSwitch;
    this.buzzerVolume = buzzerVolume;
    this.buzzerVolumeCtl = buzzerVolumeCtl;
    this.fan = fan;
    this.fanSwitch = fanSwitch;
    this.hostDevice = hostDevice;
    this.indicatorLight = indicatorLight;
    this.indicatorLightSwitch = indicatorLightSwitch;
    this.mainBoardHardwareVer = mainBoardHardwareVer;
    this.mainBoardSoftVer = mainBoardSoftVer;
    this.triggerBattery = triggerBattery;
    this.triggerKeyManager = triggerKeyManager;
    this.triggerKeycode = triggerKeycode;
    this.triggerMode = triggerMode;
    this.tvFN = tvFN;
    this.tvGUN = tvGUN;
    this.tvPOWER = tvPOWER;
    this.tvSW = tvSW;
  }

  /**
   * Returns the stored ConstraintLayout, the same object bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBtTriggerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBtTriggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the addView below, which
    // runs only when attachToParent is true and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_bt_trigger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBtTriggerBinding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    // Twenty-six lookups run top to bottom, and a null breaks straight to the throw. For example,
    // if trigger_battery is missing, the eighteen earlier views were found, the message names
    // triggerBattery, and the seven later IDs are never looked up.
    missingId: {
      missingId = "btConnect";
      TextView btConnect = rootView.findViewById(R.id.bt_connect);
      if (btConnect == null) {
        break missingId;
      }

      missingId = "btConnectStatus";
      // findViewById returns whatever view it finds under bt_connect_status. The assignment to
      // TwoTextView throws ClassCastException if the layout holds another view type there, a case
      // the null checks do not catch.
      TwoTextView btConnectStatus = rootView.findViewById(R.id.bt_connect_status);
      if (btConnectStatus == null) {
        break missingId;
      }

      missingId = "btMac";
      TwoTextView btMac = rootView.findViewById(R.id.bt_mac);
      if (btMac == null) {
        break missingId;
      }

      missingId = "btModel";
      TwoTextView btModel = rootView.findViewById(R.id.bt_model);
      if (btModel == null) {
        break missingId;
      }

      missingId = "btName";
      TwoTextView btName = rootView.findViewById(R.id.bt_name);
      if (btName == null) {
        break missingId;
      }

      missingId = "btSn";
      TwoTextView btSn = rootView.findViewById(R.id.bt_sn);
      if (btSn == null) {
        break missingId;
      }

      missingId = "btUhfSetting";
      TextView btUhfSetting = rootView.findViewById(R.id.bt_uhf_setting);
      if (btUhfSetting == null) {
        break missingId;
      }

      missingId = "buzzer";
      TwoTextView buzzer = rootView.findViewById(R.id.buzzer);
      if (buzzer == null) {
        break missingId;
      }

      missingId = "buzzerSwitch";
      // Like fan_switch and indicator_light_switch below, this view must be an
      // android.widget.Switch or a subclass for the assignment to succeed.
      Switch buzzerSwitch = rootView.findViewById(R.id.buzzer_switch);
      if (buzzerSwitch == null) {
        break missingId;
      }

      missingId = "buzzerVolume";
      TwoTextView buzzerVolume = rootView.findViewById(R.id.buzzer_volume);
      if (buzzerVolume == null) {
        break missingId;
      }

      missingId = "buzzerVolumeCtl";
      // bind sets no adapter, selection or listener on this Spinner; it only stores the reference.
      Spinner buzzerVolumeCtl = rootView.findViewById(R.id.buzzer_volume_ctl);
      if (buzzerVolumeCtl == null) {
        break missingId;
      }

      missingId = "fan";
      TwoTextView fan = rootView.findViewById(R.id.fan);
      if (fan == null) {
        break missingId;
      }

      missingId = "fanSwitch";
      Switch fanSwitch = rootView.findViewById(R.id.fan_switch);
      if (fanSwitch == null) {
        break missingId;
      }

      missingId = "hostDevice";
      TextView hostDevice = rootView.findViewById(R.id.host_device);
      if (hostDevice == null) {
        break missingId;
      }

      missingId = "indicatorLight";
      TwoTextView indicatorLight = rootView.findViewById(R.id.indicator_light);
      if (indicatorLight == null) {
        break missingId;
      }

      missingId = "indicatorLightSwitch";
      Switch indicatorLightSwitch = rootView.findViewById(R.id.indicator_light_switch);
      if (indicatorLightSwitch == null) {
        break missingId;
      }

      // The ID mainBoard_hardware_ver becomes mainBoardHardwareVer: underscores are dropped, the
      // next letter is capitalised, and existing capitals stay.
      missingId = "mainBoardHardwareVer";
      TwoTextView mainBoardHardwareVer = rootView.findViewById(R.id.mainBoard_hardware_ver);
      if (mainBoardHardwareVer == null) {
        break missingId;
      }

      missingId = "mainBoardSoftVer";
      TwoTextView mainBoardSoftVer = rootView.findViewById(R.id.mainBoard_soft_ver);
      if (mainBoardSoftVer == null) {
        break missingId;
      }

      missingId = "triggerBattery";
      TwoTextView triggerBattery = rootView.findViewById(R.id.trigger_battery);
      if (triggerBattery == null) {
        break missingId;
      }

      missingId = "triggerKeyManager";
      // This is the only LinearLayout field, so the layout must supply a LinearLayout or subclass
      // under trigger_key_manager.
      LinearLayout triggerKeyManager = rootView.findViewById(R.id.trigger_key_manager);
      if (triggerKeyManager == null) {
        break missingId;
      }

      missingId = "triggerKeycode";
      TextView triggerKeycode = rootView.findViewById(R.id.trigger_keycode);
      if (triggerKeycode == null) {
        break missingId;
      }

      missingId = "triggerMode";
      TwoTextView triggerMode = rootView.findViewById(R.id.trigger_mode);
      if (triggerMode == null) {
        break missingId;
      }

      missingId = "tvFN";
      // The ID keeps its upper-case part, so tv_FN gives the field tvFN; tv_GUN, tv_POWER and
      // tv_SW follow the same rule.
      TextView tvFN = rootView.findViewById(R.id.tv_FN);
      if (tvFN == null) {
        break missingId;
      }

      missingId = "tvGUN";
      TextView tvGUN = rootView.findViewById(R.id.tv_GUN);
      if (tvGUN == null) {
        break missingId;
      }

      missingId = "tvPOWER";
      TextView tvPOWER = rootView.findViewById(R.id.tv_POWER);
      if (tvPOWER == null) {
        break missingId;
      }

      missingId = "tvSW";
      TextView tvSW = rootView.findViewById(R.id.tv_SW);
      if (tvSW == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout. Any other root type throws ClassCastException
      // here, after all lookups have already succeeded.
      return new FragmentBtTriggerBinding((ConstraintLayout) rootView, btConnect, btConnectStatus,
          btMac, btModel, btName, btSn, btUhfSetting, buzzer, buzzerSwitch, buzzerVolume,
          buzzerVolumeCtl, fan, fanSwitch, hostDevice, indicatorLight, indicatorLightSwitch,
          mainBoardHardwareVer, mainBoardSoftVer, triggerBattery, triggerKeyManager, triggerKeycode,
          triggerMode, tvFN, tvGUN, tvPOWER, tvSW);
    }
    // This line is reached only by a break. The text after the colon is the field name, not the
    // layout ID, giving for example "Missing required view with ID: tvSW" when tv_SW is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
