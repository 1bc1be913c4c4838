/*
 * Holds typed, non-null references to the LinearLayout root of the fragment_search_tag layout and
 * its twelve child views: four buttons, a checkbox, three text fields, a progress bar, a spinner
 * and two text views. Both inflate overloads inflate the layout and then call bind, and bind can
 * also be given a root inflated elsewhere. bind finds each child by resource ID and passes them
 * all to the private constructor, so a binding exists only once all twelve were found. Every field
 * is final and set once, so an instance carries no state beyond these view references.
 */
package com.mibedor.uhfexample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mibedor.uhfexample.R;

public final class FragmentSearchTagBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot typed as LinearLayout rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSearchClearFilter;

  @NonNull
  public final Button btSearchFilter;

  @NonNull
  public final Button btStartFind;

  @NonNull
  public final CheckBox cbFindTagsSaved;

  @NonNull
  public final EditText etFindTagsAddress;

  @NonNull
  public final EditText etFindTagsData;

  @NonNull
  public final EditText etFindTagsLength;

  @NonNull
  public final Button findTag;

  @NonNull
  public final ProgressBar pbSingnalStrength;

  @NonNull
  public final Spinner spFindTagsStorage;

  @NonNull
  public final TextView tvCurrentTag;

  @NonNull
  public final TextView tvRssi;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentSearchTagBinding(@NonNull LinearLayout rootView,
      @NonNull Button btSearchClearFilter, @NonNull Button btSearchFilter,
      @NonNull Button btStartFind, @NonNull CheckBox cbFindTagsSaved,
      @NonNull EditText etFindTagsAddress, @NonNull EditText etFindTagsData,
      @NonNull EditText etFindTagsLength, @NonNull Button findTag,
      @NonNull ProgressBar pbSingnalStrength, @NonNull Spinner spFindTagsStorage,
      @NonNull TextView tvCurrentTag, @NonNull TextView tvRssi) {
    this.rootView = rootView;
    this.btSearchClearFilter = btSearchClearFilter;
    this.btSearchFilter = btSearchFilter;
    this.btStartFind = btStartFind;
    this.cbFindTagsSaved = cbFindTagsSaved;
    this.etFindTagsAddress = etFindTagsAddress;
    this.etFindTagsData = etFindTagsData;
    this.etFindTagsLength = etFindTagsLength;
    this.findTag = findTag;
    this.pbSingnalStrength = pbSingnalStrength;
    this.spFindTagsStorage = spFindTagsStorage;
    this.tvCurrentTag = tvCurrentTag;
    this.tvRssi = tvRssi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchTagBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into LayoutParams and the view
    // is attached nowhere, so the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false so the inflater returns the layout's own root rather than
    // the parent; a parent, when given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_search_tag, parent, false);
    // A true attachToParent needs a non-null parent, or addView is called on null and throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchTagBinding bind(@NonNull View rootView) {
    // Each lookup records the field name of the view it expects, reported if it is missing.
    int id;
    String missingName;
    // The lookups run in field order, and the first view not found breaks out of this block, so
    // later IDs are never searched. For example, if tv_current_tag is absent, missingName is
    // tvCurrentTag at the break and tv_rssi is never looked up.
    missingId: {
      id = R.id.bt_search_clear_filter;
      missingName = "btSearchClearFilter";
      Button btSearchClearFilter = rootView.findViewById(id);
      if (btSearchClearFilter == null) {
        break missingId;
      }

      id = R.id.bt_search_filter;
      missingName = "btSearchFilter";
      Button btSearchFilter = rootView.findViewById(id);
      if (btSearchFilter == null) {
        break missingId;
      }

      id = R.id.bt_start_find;
      missingName = "btStartFind";
      Button btStartFind = rootView.findViewById(id);
      if (btStartFind == null) {
        break missingId;
      }

      id = R.id.cb_find_tags_saved;
      missingName = "cbFindTagsSaved";
      CheckBox cbFindTagsSaved = rootView.findViewById(id);
      if (cbFindTagsSaved == null) {
        break missingId;
      }

      id = R.id.et_find_tags_address;
      missingName = "etFindTagsAddress";
      EditText etFindTagsAddress = rootView.findViewById(id);
      if (etFindTagsAddress == null) {
        break missingId;
      }

      id = R.id.et_find_tags_data;
      missingName = "etFindTagsData";
      EditText etFindTagsData = rootView.findViewById(id);
      if (etFindTagsData == null) {
        break missingId;
      }

      id = R.id.et_find_tags_length;
      missingName = "etFindTagsLength";
      EditText etFindTagsLength = rootView.findViewById(id);
      if (etFindTagsLength == null) {
        break missingId;
      }

      id = R.id.find_tag;
      missingName = "findTag";
      Button findTag = rootView.findViewById(id);
      if (findTag == null) {
        break missingId;
      }

      id = R.id.pb_singnal_strength;
      missingName = "pbSingnalStrength";
      ProgressBar pbSingnalStrength = rootView.findViewById(id);
      if (pbSingnalStrength == null) {
        break missingId;
      }

      id = R.id.sp_find_tags_storage;
      missingName = "spFindTagsStorage";
      Spinner spFindTagsStorage = rootView.findViewById(id);
      if (spFindTagsStorage == null) {
        break missingId;
      }

      id = R.id.tv_current_tag;
      missingName = "tvCurrentTag";
      TextView tvCurrentTag = rootView.findViewById(id);
      if (tvCurrentTag == null) {
        break missingId;
      }

      id = R.id.tv_rssi;
      missingName = "tvRssi";
      TextView tvRssi = rootView.findViewById(id);
      if (tvRssi == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast needs the layout's root to be a
      // LinearLayout, and any other root type throws a ClassCastException here.
      return new FragmentSearchTagBinding((LinearLayout) rootView, btSearchClearFilter,
          btSearchFilter, btStartFind, cbFindTagsSaved, etFindTagsAddress, etFindTagsData,
          etFindTagsLength, findTag, pbSingnalStrength, spFindTagsStorage, tvCurrentTag, tvRssi);
    }
    // Reached only through a break, so missingName is always set; the message carries the field
    // name, such as spFindTagsStorage, not the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
