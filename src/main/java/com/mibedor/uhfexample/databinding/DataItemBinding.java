/*
 * Binds the data_item layout. bind looks up seven views (three LinearLayouts and four TextViews)
 * and stores them with the LinearLayout root, while both inflate overloads build the tree and hand
 * it to bind. Every field is final and non-null once constructed, so code holding a
 * DataItemBinding can set text or visibility without null checks.
 */
package com.mibedor.uhfexample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mibedor.uhfexample.R;

public final class DataItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout epcTidParentView;

  @NonNull
  public final TextView itemTvSn;

  @NonNull
  public final TextView itemTvSum;

  @NonNull
  public final LinearLayout lyEpc;

  @NonNull
  public final LinearLayout lyTid;

  @NonNull
  public final TextView tvEpc;

  @NonNull
  public final TextView tvTid;

  private DataItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout epcTidParentView, @NonNull TextView itemTvSn,
      @NonNull TextView itemTvSum, @NonNull LinearLayout lyEpc, @NonNull LinearLayout lyTid,
      @NonNull TextView tvEpc, @NonNull TextView tvTid) {
    this.rootView = rootView;
    this.epcTidParentView = epcTidParentView;
    this.itemTvSn = itemTvSn;
    this.itemTvSum = itemTvSum;
    this.lyEpc = lyEpc;
    this.lyTid = lyTid;
    this.tvEpc = tvEpc;
    this.tvTid = tvTid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root object that bind received.
    return rootView;
  }

  @NonNull
  public static DataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given. The root is attached only by the
    // addView below, and only if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.data_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataItemBinding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    // Lookups run from epcTidParentView through tvTid, and the first null stops the block. For
    // example, if ly_tid is absent, missingId is "lyTid" and tvEpc and tvTid are never searched.
    missingId: {
      missingId = "epcTidParentView";
      LinearLayout epcTidParentView = rootView.findViewById(R.id.epc_tid_parentView);
      if (epcTidParentView == null) {
        break missingId;
      }

      missingId = "itemTvSn";
      TextView itemTvSn = rootView.findViewById(R.id.item_tv_sn);
      if (itemTvSn == null) {
        break missingId;
      }

      missingId = "itemTvSum";
      TextView itemTvSum = rootView.findViewById(R.id.item_tv_sum);
      if (itemTvSum == null) {
        break missingId;
      }

      missingId = "lyEpc";
      LinearLayout lyEpc = rootView.findViewById(R.id.ly_epc);
      if (lyEpc == null) {
        break missingId;
      }

      missingId = "lyTid";
      LinearLayout lyTid = rootView.findViewById(R.id.ly_tid);
      if (lyTid == null) {
        break missingId;
      }

      missingId = "tvEpc";
      TextView tvEpc = rootView.findViewById(R.id.tv_epc);
      if (tvEpc == null) {
        break missingId;
      }

      missingId = "tvTid";
      TextView tvTid = rootView.findViewById(R.id.tv_tid);
      if (tvTid == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Another type throws ClassCastException
      // instead of the NullPointerException used for missing views.
      return new DataItemBinding((LinearLayout) rootView, epcTidParentView, itemTvSn, itemTvSum,
          lyEpc, lyTid, tvEpc, tvTid);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
