/*
 * Gives typed access to the views of the activity_main layout. Either inflate call builds the view
 * tree from that layout and hands it to bind, which looks up each required child by id in a fixed
 * order and only then calls the private constructor to store them. If any of the eight required
 * ids is absent, bind throws instead of returning a partly filled binding, so every public field
 * is non-null and fixed once an instance exists.
 */
package com.torteren.clone.files.sharing.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.torteren.clone.files.sharing.app.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView bannerAd;

  @NonNull
  public final ConstraintLayout clNew;

  @NonNull
  public final ConstraintLayout clOld;

  @NonNull
  public final Guideline guide;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final LottieAnimationView lottieHead;

  @NonNull
  public final TextView tvLower;

  @NonNull
  public final TextView tvUpper;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull AdView bannerAd,
      @NonNull ConstraintLayout clNew, @NonNull ConstraintLayout clOld, @NonNull Guideline guide,
      @NonNull Guideline guideline2, @NonNull LottieAnimationView lottieHead,
      @NonNull TextView tvLower, @NonNull TextView tvUpper) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
    this.clNew = clNew;
    this.clOld = clOld;
    this.guide = guide;
    this.guideline2 = guideline2;
    this.lottieHead = lottieHead;
    this.tvLower = tvLower;
    this.tvUpper = tvUpper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that suit it;
    // attaching is done by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this labelled block to the throw below, with id still holding
    // the failed view's id; for example, if banner_ad and cl_new are found but cl_old is not, the
    // message names cl_old and the five later ids are never looked up.
    missingId: {
      id = R.id.banner_ad;
      AdView bannerAd = rootView.findViewById(id);
      if (bannerAd == null) {
        break missingId;
      }

      id = R.id.cl_new;
      ConstraintLayout clNew = rootView.findViewById(id);
      if (clNew == null) {
        break missingId;
      }

      id = R.id.cl_old;
      ConstraintLayout clOld = rootView.findViewById(id);
      if (clOld == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.lottie_head;
      LottieAnimationView lottieHead = rootView.findViewById(id);
      if (lottieHead == null) {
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

      return new ActivityMainBinding((ConstraintLayout) rootView, bannerAd, clNew, clOld, guide,
          guideline2, lottieHead, tvLower, tvUpper);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
