/*
 * Binds the fragment_settings layout: a LinearLayout root holding a RadioGroup, three RadioButtons
 * and a FrameLayout named settingsContainer. inflate builds the view tree, attaches it to a parent
 * if asked, and then defers to bind. bind looks up the five children by ID and either returns a
 * binding that holds all of them or throws, naming the first one it could not find.
 */
package com.mibedor.uhfexample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mibedor.uhfexample.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbGeneralSettings;

  @NonNull
  public final RadioButton rbSystemSettings;

  @NonNull
  public final RadioButton rbTriggerSetting;

  @NonNull
  public final RadioGroup rgSettings;

  @NonNull
  public final FrameLayout settingsContainer;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbGeneralSettings, @NonNull RadioButton rbSystemSettings,
      @NonNull RadioButton rbTriggerSetting, @NonNull RadioGroup rgSettings,
      @NonNull FrameLayout settingsContainer) {
    this.rootView = rootView;
    this.rbGeneralSettings = rbGeneralSettings;
    this.rbSystemSettings = rbSystemSettings;
    this.rbTriggerSetting = rbTriggerSetting;
    this.rgSettings = rgSettings;
    this.settingsContainer = settingsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout parameters; attaching happens on the next
    // lines, and a true attachToParent with a null parent throws on addView.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records the field name of the view it expects, reported if it is missing.
    int id;
    String missingName;
    // findViewById matches the root and any of its descendants, so the radio buttons are found
    // whether or not they sit inside rgSettings. The search stops at the first lookup that returns
    // null.
    missingId: {
      id = R.id.rb_general_settings;
      missingName = "rbGeneralSettings";
      RadioButton rbGeneralSettings = rootView.findViewById(id);
      if (rbGeneralSettings == null) {
        break missingId;
      }

      id = R.id.rb_system_settings;
      missingName = "rbSystemSettings";
      RadioButton rbSystemSettings = rootView.findViewById(id);
      if (rbSystemSettings == null) {
        break missingId;
      }

      id = R.id.rb_trigger_setting;
      missingName = "rbTriggerSetting";
      RadioButton rbTriggerSetting = rootView.findViewById(id);
      if (rbTriggerSetting == null) {
        break missingId;
      }

      id = R.id.rg_settings;
      missingName = "rgSettings";
      RadioGroup rgSettings = rootView.findViewById(id);
      if (rgSettings == null) {
        break missingId;
      }

      id = R.id.settings_container;
      missingName = "settingsContainer";
      FrameLayout settingsContainer = rootView.findViewById(id);
      if (settingsContainer == null) {
        break missingId;
      }

      // Runs only when all five views exist; the root must be a LinearLayout for this cast to
      // succeed.
      return new FragmentSettingsBinding((LinearLayout) rootView, rbGeneralSettings,
          rbSystemSettings, rbTriggerSetting, rgSettings, settingsContainer);
    }
    // missingName holds the field name of the failed lookup, so a layout without rg_settings
    // reports rgSettings.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
