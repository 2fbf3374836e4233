/*
 * Binds the item_main layout. bind looks up a checkbox, an image and three text views by id, and
 * reuses the root view itself as item. inflate creates the layout and calls bind. The first id not
 * found stops the process with a NullPointerException giving its resource name, so a returned
 * binding always has every view.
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
import androidx.viewbinding.ViewBinding;

import com.torteren.clone.files.sharing.app.R;

/**
 * Holds typed references to the views of item_main.
 */
public final class ItemMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbCheck;

  @NonNull
  public final ImageView imageView;

  /**
   * The root view under another name; it and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvWait;

  /**
   * Private; called only from bind after all five lookups succeed.
   */
  private ItemMainBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatCheckBox cbCheck, @NonNull ImageView imageView, @NonNull ConstraintLayout item, @NonNull TextView tvName, @NonNull TextView tvSize, @NonNull TextView tvWait) {
    this.rootView = rootView;
    this.cbCheck = cbCheck;
    this.imageView = imageView;
    this.item = item;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.tvWait = tvWait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; the root joins parent below only when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks out here to the throw, with id still set to the id that failed.
    missingId: {
      id = R.id.cb_check;
      AppCompatCheckBox cbCheck = rootView.findViewById(id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_wait;
      TextView tvWait = rootView.findViewById(id);
      if (tvWait == null) {
        break missingId;
      }

      // Not looked up, so no null check; the cast throws ClassCastException if the root is of
      // another type.
      ConstraintLayout item = (ConstraintLayout) rootView;

      return new ItemMainBinding((ConstraintLayout) rootView, cbCheck, imageView, item, tvName, tvSize, tvWait);
    }
    // For a missing tv_wait this gives a name ending in id/tv_wait.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
