/*
 * Holds typed references to the two buttons and four guidelines of the activity_terms layout. The
 * inflate methods build the tree and pass its root to bind. bind looks the six views up in a fixed
 * order and constructs the holder only if each one is found; otherwise it throws a
 * NullPointerException naming the first id it did not find.
 */
package com.torteren.clone.files.sharing.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.torteren.clone.files.sharing.app.R;

/**
 * Build-generated data binding class for activity_terms.xml.
 *
 * <p>Provides type-safe access to the views and resources within the activity_terms layout file.
 * Use ActivityTermsBinding.inflate(layoutInflater) or ActivityTermsBinding.inflate(layoutInflater, parent, boolean) to inflate an activity_terms layout.
 * Use ActivityTermsBinding.bind(view) to connect this binding class to an activity_terms layout view that has already been inflated.
 *
 * <p>Example usage:
 * <pre>{@code
 * ActivityTermsBinding binding = ActivityTermsBinding.inflate(layoutInflater);
 * setContentView(binding.getRoot());
 * }</pre>
 */
public final class ActivityTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  /**
   * Guidelines only position other views in the ConstraintLayout, yet bind treats each of the four
   * as required, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideBottom;

  @NonNull
  public final Guideline guideMid;

  @NonNull
  public final Guideline guideMid2nd;

  @NonNull
  public final Guideline guideUpper;

  /**
   * Called only from bind, with the cast root and six non-null views, so every field is set once
   * and never changes.
   */
  private ActivityTermsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull Guideline guideBottom, @NonNull Guideline guideMid,
      @NonNull Guideline guideMid2nd, @NonNull Guideline guideUpper) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.guideBottom = guideBottom;
    this.guideMid = guideMid;
    this.guideMid2nd = guideMid2nd;
    this.guideUpper = guideUpper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root itself when asked, so the parent can supply
    // LayoutParams while the layout's own root, not the parent, goes to bind. Passing
    // attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the missing view. For
    // example, a layout that has both buttons and guide_bottom but lacks guide_mid fails on
    // guide_mid, and guide_mid_2nd and guide_upper are never checked.
    missingId: {
      id = R.id.btn_accept;
      Button btnAccept = (Button) rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = (Button) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.guide_bottom;
      Guideline guideBottom = (Guideline) rootView.findViewById(id);
      if (guideBottom == null) {
        break missingId;
      }

      id = R.id.guide_mid;
      Guideline guideMid = (Guideline) rootView.findViewById(id);
      if (guideMid == null) {
        break missingId;
      }

      id = R.id.guide_mid_2nd;
      Guideline guideMid2nd = (Guideline) rootView.findViewById(id);
      if (guideMid2nd == null) {
        break missingId;
      }

      id = R.id.guide_upper;
      Guideline guideUpper = (Guideline) rootView.findViewById(id);
      if (guideUpper == null) {
        break missingId;
      }

      return new ActivityTermsBinding((ConstraintLayout) rootView, btnAccept, btnCancel,
          guideBottom, guideMid, guideMid2nd, guideUpper);
    }
    // The resource name gives the full package:type/entry form of the id that broke out of the
    // block, so the message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
