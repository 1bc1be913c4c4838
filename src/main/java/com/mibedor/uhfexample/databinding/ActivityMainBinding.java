/*
 * Binds the activity_main layout. inflate builds the view tree, bind finds six required views
 * (four RadioButton tabs, their RadioGroup and a FrameLayout container), and the constructor keeps
 * them next to the LinearLayout root. bind throws an exception naming the first missing view, so a
 * layout change shows up at bind time.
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

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton findTab;

  @NonNull
  public final RadioButton homeTab;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final RadioButton settingsTab;

  @NonNull
  public final RadioGroup tabsRg;

  @NonNull
  public final RadioButton writeTab;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull RadioButton findTab,
      @NonNull RadioButton homeTab, @NonNull FrameLayout mainContainer,
      @NonNull RadioButton settingsTab, @NonNull RadioGroup tabsRg,
      @NonNull RadioButton writeTab) {
    this.rootView = rootView;
    this.findTab = findTab;
    this.homeTab = homeTab;
    this.mainContainer = mainContainer;
    this.settingsTab = settingsTab;
    this.tabsRg = tabsRg;
    this.writeTab = writeTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // This one-argument form inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching happens separately below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    // Each failed check breaks out to the throw after the block, and the return runs only when all
    // six lookups succeed. Example: if write_tab is absent, missingId was last set to "writeTab",
    // so the message ends with writeTab.
    missingId: {
      missingId = "findTab";
      RadioButton findTab = rootView.findViewById(R.id.find_tab);
      if (findTab == null) {
        break missingId;
      }

      missingId = "homeTab";
      RadioButton homeTab = rootView.findViewById(R.id.home_tab);
      if (homeTab == null) {
        break missingId;
      }

      missingId = "mainContainer";
      FrameLayout mainContainer = rootView.findViewById(R.id.main_container);
      if (mainContainer == null) {
        break missingId;
      }

      missingId = "settingsTab";
      RadioButton settingsTab = rootView.findViewById(R.id.settings_tab);
      if (settingsTab == null) {
        break missingId;
      }

      missingId = "tabsRg";
      RadioGroup tabsRg = rootView.findViewById(R.id.tabs_rg);
      if (tabsRg == null) {
        break missingId;
      }

      missingId = "writeTab";
      RadioButton writeTab = rootView.findViewById(R.id.write_tab);
      if (writeTab == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException when bind receives a view of
      // another type.
      return new ActivityMainBinding((LinearLayout) rootView, findTab, homeTab, mainContainer,
          settingsTab, tabsRg, writeTab);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
