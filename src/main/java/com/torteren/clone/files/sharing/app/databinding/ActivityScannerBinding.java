package com.torteren.clone.files.sharing.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.torteren.clone.files.sharing.app.R;

/**
 * Build-generated data binding class for activity_scanner.xml.
 *
 * <p>Provides type-safe access to the views and resources within the activity_scanner layout file.
 * Use ActivityScannerBinding.inflate(layoutInflater) or ActivityScannerBinding.inflate(layoutInflater, parent, boolean) to inflate an activity_scanner layout.
 * Use ActivityScannerBinding.bind(view) to connect this binding class to an activity_scanner layout view that has already been inflated.
 *
 * <p>Example usage:
 * <pre>{@code
 * ActivityScannerBinding binding = ActivityScannerBinding.inflate(layoutInflater);
 * setContentView(binding.getRoot());
 * }</pre>
 */
public final class ActivityScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private ActivityScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false even when attaching, so a non-null parent
    // still supplies the root's layout params and bind always receives the inflated root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    // Passing true with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before the null check, so after a break, id names the view
    // that was not found.
    missingId: {
      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = (DecoratedBarcodeView) rootView.findViewById(id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // If the layout's top-level view is not a ConstraintLayout, this cast throws
      // ClassCastException.
      return new ActivityScannerBinding((ConstraintLayout) rootView, zxingBarcodeScanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example
    // "com.torteren.clone.files.sharing.app:id/zxing_barcode_scanner".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
