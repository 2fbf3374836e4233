/*
 * Binds the item_folders layout. bind finds the checkbox and three text views by id, and uses the
 * root itself as the items container rather than looking it up. inflate creates the layout and
 * calls bind. A missing child id ends in a NullPointerException carrying its resource name.
 */
package com.torteren.clone.files.sharing.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torteren.clone.files.sharing.app.R;

/**
 * Holds typed references to the views of item_folders.
 */
public final class ItemFoldersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbCheck;

  /**
   * Same view object as rootView and getRoot, not a separate child.
   */
  @NonNull
  public final ConstraintLayout items;

  @NonNull
  public final TextView tvItemSize;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  /**
   * Private; only bind calls it, after all four lookups succeed.
   */
  private ItemFoldersBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatCheckBox cbCheck, @NonNull ConstraintLayout items, @NonNull TextView tvItemSize, @NonNull TextView tvName, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.cbCheck = cbCheck;
    this.items = items;
    this.tvItemSize = tvItemSize;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, which runs only when attachToParent is true; a null
    // parent then throws.
    View root = inflater.inflate(R.layout.item_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoldersBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the error path with id left at the id that failed.
    missingId: {
      id = R.id.cb_check;
      AppCompatCheckBox cbCheck = rootView.findViewById(id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.tv_item_size;
      TextView tvItemSize = rootView.findViewById(id);
      if (tvItemSize == null) {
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

      // Taken from the root instead of a lookup, so it cannot be missing; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout items = (ConstraintLayout) rootView;

      return new ItemFoldersBinding((ConstraintLayout) rootView, cbCheck, items, tvItemSize, tvName, tvSize);
    }
    // Yields names such as package:id/tv_item_size for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
