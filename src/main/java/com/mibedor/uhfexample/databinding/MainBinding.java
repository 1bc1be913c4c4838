/*
 * Binds the main layout, whose root is a FrameLayout rather than a LinearLayout, holding a
 * SurfaceView named previewView and a ViewfinderView. inflate inflates the layout, attaches it
 * only on request, and passes the root to bind. bind looks up both children by ID and returns a
 * binding holding them, or throws a NullPointerException naming the first missing field.
 */
package com.mibedor.uhfexample.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.zxing.view.ViewfinderView;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final ViewfinderView viewfinderView;

  private MainBinding(@NonNull FrameLayout rootView, @NonNull SurfaceView previewView,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is never left to the inflater; the addView below adds the root only when
    // attachToParent is true, and a null parent then throws.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Each lookup records the field name of the view it expects, reported if it is missing.
    int id;
    String missingName;
    missingId: {
      // The lookups run previewView first, so a layout missing both children reports previewView.
      id = R.id.preview_view;
      missingName = "previewView";
      SurfaceView previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      missingName = "viewfinderView";
      // The result is assigned straight to the ViewfinderView type, so a view with this ID of
      // another class throws ClassCastException here rather than returning null.
      ViewfinderView viewfinderView = rootView.findViewById(id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast, matching the type getRoot declares.
      return new MainBinding((FrameLayout) rootView, previewView, viewfinderView);
    }
    // Reached only through a break, so missingName names the child that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
