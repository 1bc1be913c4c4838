/*
 * Binds the fragment_tag_operate layout: a LinearLayout root, a FrameLayout fragmentContainer, a
 * RadioGroup and three RadioButtons. inflate inflates the layout, adds it to the parent only on
 * request, and passes the root to bind. bind resolves the five children by ID and hands them to
 * the private constructor, or throws on the first one missing.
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

public final class FragmentTagOperateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RadioButton rbDestroy;

  @NonNull
  public final RadioButton rbLock;

  @NonNull
  public final RadioButton rbWrite;

  @NonNull
  public final RadioGroup rgWriteRead;

  private FragmentTagOperateBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull RadioButton rbDestroy,
      @NonNull RadioButton rbLock, @NonNull RadioButton rbWrite, @NonNull RadioGroup rgWriteRead) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.rbDestroy = rbDestroy;
    this.rbLock = rbLock;
    this.rbWrite = rbWrite;
    this.rgWriteRead = rgWriteRead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTagOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTagOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here, and attaching is left to the explicit
    // addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_tag_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTagOperateBinding bind(@NonNull View rootView) {
    // Each lookup records the field name of the view it expects, reported if it is missing.
    int id;
    String missingName;
    // Lookups go fragment_container, rb_destroy, rb_lock, rb_write, rg_write_read; if rb_lock is
    // absent, the break leaves missingName as rbLock and rb_write and rg_write_read are never
    // searched.
    missingId: {
      id = R.id.fragment_container;
      missingName = "fragmentContainer";
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.rb_destroy;
      missingName = "rbDestroy";
      RadioButton rbDestroy = rootView.findViewById(id);
      if (rbDestroy == null) {
        break missingId;
      }

      id = R.id.rb_lock;
      missingName = "rbLock";
      RadioButton rbLock = rootView.findViewById(id);
      if (rbLock == null) {
        break missingId;
      }

      id = R.id.rb_write;
      missingName = "rbWrite";
      RadioButton rbWrite = rootView.findViewById(id);
      if (rbWrite == null) {
        break missingId;
      }

      id = R.id.rg_write_read;
      missingName = "rgWriteRead";
      RadioGroup rgWriteRead = rootView.findViewById(id);
      if (rgWriteRead == null) {
        break missingId;
      }

      // Reached only with all five views found; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new FragmentTagOperateBinding((LinearLayout) rootView, fragmentContainer, rbDestroy,
          rbLock, rbWrite, rgWriteRead);
    }
    // The message ends with the field name recorded before the failed lookup, not the resource
    // ID's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
