/*
 * Gives typed access to the views of the fragment_images layout. inflate builds the layout and
 * hands the root to bind, which looks up twelve child ids in a fixed order. Only when every one is
 * found does bind pass them, with the root cast to ConstraintLayout, to the private constructor.
 * The first id that cannot be found stops the lookup and is named in a NullPointerException, so a
 * partly bound object is never returned.
 */
package com.torteren.clone.files.sharing.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.torteren.clone.files.sharing.app.R;

/**
 * Holds typed references to the views of fragment_images.
 */
public final class FragmentImagesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView bannerAd;

  @NonNull
  public final AppCompatCheckBox cbCheck;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LottieAnimationView lottieAnimationView2;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvLower;

  @NonNull
  public final TextView tvUpper;

  /**
   * Private, so instances only come from bind after all twelve lookups succeed; each field is set
   * once and never changes.
   */
  private FragmentImagesBinding(@NonNull ConstraintLayout rootView, @NonNull AdView bannerAd, @NonNull AppCompatCheckBox cbCheck, @NonNull ConstraintLayout clLoading, @NonNull ConstraintLayout clMain, @NonNull ConstraintLayout constraintLayout, @NonNull ImageView ivBack, @NonNull LottieAnimationView lottieAnimationView2, @NonNull RecyclerView rvList, @NonNull TextView textView, @NonNull TextView tv, @NonNull TextView tvLower, @NonNull TextView tvUpper) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
    this.cbCheck = cbCheck;
    this.clLoading = clLoading;
    this.clMain = clMain;
    this.constraintLayout = constraintLayout;
    this.ivBack = ivBack;
    this.lottieAnimationView2 = lottieAnimationView2;
    this.rvList = rvList;
    this.textView = textView;
    this.tv = tv;
    this.tvLower = tvLower;
    this.tvUpper = tvUpper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters have nothing to be resolved against, and
    // the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters can be built; attaching is done by
    // hand below. A true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagesBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out of it to the error path after it, which is the
    // only way past the return.
    missingId: {
      id = R.id.banner_ad;
      AdView bannerAd = rootView.findViewById(id);
      if (bannerAd == null) {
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

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView2;
      LottieAnimationView lottieAnimationView2 = rootView.findViewById(id);
      if (lottieAnimationView2 == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_lower;
      TextView tvLower = rootView.findViewById(id);
      if (tvLower == null) {
        break missingId;
      }

      id = R.id.tv_upper;
      TextView tvUpper = rootView.findViewById(id);
      if (tvUpper == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when all children
      // were found.
      return new FragmentImagesBinding((ConstraintLayout) rootView, bannerAd, cbCheck, clLoading, clMain, constraintLayout, ivBack, lottieAnimationView2, rvList, textView, tv, tvLower, tvUpper);
    }
    // id still holds the last id tried, so the message names the first missing view, for example a
    // name of the form package:id/cb_check when the checkbox is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
