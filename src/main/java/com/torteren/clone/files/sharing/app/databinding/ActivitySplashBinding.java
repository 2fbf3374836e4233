package com.torteren.clone.files.sharing.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torteren.clone.files.sharing.app.R;

/**
 * Build-generated data binding class for activity_splash.xml.
 *
 * <p>Provides type-safe access to the views and resources within the activity_splash layout file.
 * Use ActivitySplashBinding.inflate(layoutInflater) or ActivitySplashBinding.inflate(layoutInflater, parent, boolean) to inflate an activity_splash layout.
 * Use ActivitySplashBinding.bind(view) to connect this binding class to an activity_splash layout view that has already been inflated.
 *
 * <p>Example usage:
 * <pre>{@code
 * ActivitySplashBinding binding = ActivitySplashBinding.inflate(layoutInflater);
 * setContentView(binding.getRoot());
 * }</pre>
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  /**
   * Private constructor. Instances come only from bind, after all three views have been found.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView6,
      @NonNull TextView textView4, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.imageView6 = imageView6;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind always receives it and not the parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in the order imageView6, textView4, textView5, and the first one that is
    // not found is the one reported.
    missingId: {
      id = R.id.imageView6;
      ImageView imageView6 = (ImageView) rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = (TextView) rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = (TextView) rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top-level view of activity_splash is not a
      // ConstraintLayout.
      return new ActivitySplashBinding((ConstraintLayout) rootView, imageView6, textView4, textView5);
    }
    // id still holds the id whose lookup returned null, because every id is assigned before its
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
