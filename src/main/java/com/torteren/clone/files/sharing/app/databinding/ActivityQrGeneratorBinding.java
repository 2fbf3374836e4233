/*
 * Gives typed access to the five required views of the activity_qr_generator layout. The inflate
 * calls build the tree and pass it to bind, which finds each view by id and constructs the binding
 * only when all are present. Otherwise bind throws, so an instance never holds a null view.
 */
package com.torteren.clone.files.sharing.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.torteren.clone.files.sharing.app.R;

public final class ActivityQrGeneratorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView bannerAd;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final ProgressBar qrWaitingProgress;

  @NonNull
  public final TextView tvLower;

  @NonNull
  public final TextView tvUpper;

  private ActivityQrGeneratorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdView bannerAd, @NonNull ImageView qrImage,
      @NonNull ProgressBar qrWaitingProgress, @NonNull TextView tvLower,
      @NonNull TextView tvUpper) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
    this.qrImage = qrImage;
    this.qrWaitingProgress = qrWaitingProgress;
    this.tvLower = tvLower;
    this.tvUpper = tvUpper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrGeneratorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater only uses parent for the root's layout params; adding to
    // parent happens in the next step, and only when asked, so parent must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.activity_qr_generator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrGeneratorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The lookups run in field order and stop at the first null, so the error names only that one
    // id; with qr_image absent, banner_ad is found, id becomes R.id.qr_image, and the three later
    // views are not searched for.
    missingId: {
      id = R.id.banner_ad;
      AdView bannerAd = rootView.findViewById(id);
      if (bannerAd == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = rootView.findViewById(id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.qr_waiting_progress;
      ProgressBar qrWaitingProgress = rootView.findViewById(id);
      if (qrWaitingProgress == null) {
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

      // The cast assumes the root of the bound tree is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityQrGeneratorBinding((ConstraintLayout) rootView, bannerAd, qrImage,
          qrWaitingProgress, tvLower, tvUpper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
