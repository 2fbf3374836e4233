/*
 * Gives typed access to the views of the fragment_main layout. bind checks six ids in turn, from
 * banner_ad to rv_list, and builds the object only when all are present; the first absent id is
 * named in a NullPointerException. inflate creates the layout and always goes through bind, so
 * both entry points apply the same checks.
 */
package com.torteren.clone.files.sharing.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.torteren.clone.files.sharing.app.R;

/**
 * Holds typed references to the views of fragment_main.
 */
public final class FragmentMainBinding implements ViewBinding {
  /**
   * Same object as the view given to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView bannerAd;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final AppCompatCheckBox cbCheck;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Private: reachable only from bind once each lookup has returned a non-null view.
   */
  private FragmentMainBinding(@NonNull ConstraintLayout rootView, @NonNull AdView bannerAd, @NonNull Button btnSend, @NonNull AppCompatCheckBox cbCheck, @NonNull ConstraintLayout clLoading, @NonNull ConstraintLayout clMain, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
    this.btnSend = btnSend;
    this.cbCheck = cbCheck;
    this.clLoading = clLoading;
    this.clMain = clMain;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off, so the root gets parent-based layout parameters without being
    // added yet; it is added below only when asked, and a null parent then throws.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null jumps past the return to the error path, leaving id set to the
    // id that failed.
    missingId: {
      id = R.id.banner_ad;
      AdView bannerAd = rootView.findViewById(id);
      if (bannerAd == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.cb_check;
      AppCompatCheckBox cbCheck = rootView.findViewById(id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.cl_loading;
      ConstraintLayout clLoading = rootView.findViewById(id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.cl_main;
      ConstraintLayout clMain = rootView.findViewById(id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      // Casts the root itself; a root of another view type fails here with ClassCastException.
      return new FragmentMainBinding((ConstraintLayout) rootView, bannerAd, btnSend, cbCheck, clLoading, clMain, rvList);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
