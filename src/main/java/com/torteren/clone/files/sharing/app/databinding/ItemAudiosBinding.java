/*
 * Binds the item_audios layout: a checkbox and three text views for date, name and size. inflate
 * creates the layout and hands it to bind, which looks up the four ids in order. bind either
 * builds the object with the root cast to ConstraintLayout or throws a NullPointerException for
 * the first id not found.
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
 * Holds typed references to the views of item_audios.
 */
public final class ItemAudiosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbCheck;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  /**
   * Reached only from bind, so all four views are non-null.
   */
  private ItemAudiosBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatCheckBox cbCheck, @NonNull TextView tvDate, @NonNull TextView tvName, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.cbCheck = cbCheck;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudiosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudiosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the addView below; the inflater itself never attaches, and a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_audios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudiosBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved; read only on the failure path.
    int id;
    // Leaving this block by break means a lookup failed; control cannot fall off its end, since
    // the block ends with a return.
    missingId: {
      id = R.id.cb_check;
      AppCompatCheckBox cbCheck = rootView.findViewById(id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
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

      return new ItemAudiosBinding((ConstraintLayout) rootView, cbCheck, tvDate, tvName, tvSize);
    }
    // With tv_size absent, for instance, this yields a name ending in id/tv_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
