/*
 * Holds typed references to three views of the activity_wifi layout: a ConstraintLayout, a
 * LottieAnimationView and a TextView. The inflate methods inflate the layout and hand its root to
 * bind. bind finds the three views in order and builds the holder, or throws a
 * NullPointerException naming the first id it did not find.
 */
package com.torteren.clone.files.sharing.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.torteren.clone.files.sharing.app.R;

/**
 * Build-generated data binding class for activity_wifi.xml.
 *
 * <p>Provides type-safe access to the views and resources within the activity_wifi layout file.
 * Use ActivityWifiBinding.inflate(layoutInflater) or ActivityWifiBinding.inflate(layoutInflater, parent, boolean) to inflate an activity_wifi layout.
 * Use ActivityWifiBinding.bind(view) to connect this binding class to an activity_wifi layout view that has already been inflated.
 *
 * <p>Example usage:
 * <pre>{@code
 * ActivityWifiBinding binding = ActivityWifiBinding.inflate(layoutInflater);
 * setContentView(binding.getRoot());
 * }</pre>
 */
public final class ActivityWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id cl_loading anywhere in the tree under the root, so it need not be a direct
   * child of rootView.
   */
  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final LottieAnimationView lottieAnimationView2;

  @NonNull
  public final TextView tv;

  private ActivityWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLoading, @NonNull LottieAnimationView lottieAnimationView2,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.lottieAnimationView2 = lottieAnimationView2;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent. The inflater is told not to attach,
   * so bind receives the layout's own root rather than the parent.
   */
  @NonNull
  public static ActivityWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block has only two exits: the return after all three lookups succeed, and the
    // break on the first null, which reaches the throw with id still set to that view's id.
    missingId: {
      id = R.id.cl_loading;
      ConstraintLayout clLoading = (ConstraintLayout) rootView.findViewById(id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView2;
      LottieAnimationView lottieAnimationView2 = (LottieAnimationView) rootView.findViewById(id);
      if (lottieAnimationView2 == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = (TextView) rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      return new ActivityWifiBinding((ConstraintLayout) rootView, clLoading,
          lottieAnimationView2, tv);
    }
    // getResourceName gives the id's full package:type/entry name; for example, the message ends
    // in id/tv when the TextView is the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
