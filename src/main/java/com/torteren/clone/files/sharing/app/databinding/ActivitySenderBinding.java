/*
 * Holds direct references to the views of the activity_sender layout, so callers use typed fields
 * instead of repeated id lookups. Either inflate method builds the view tree and hands its root to
 * bind. bind searches that tree for 34 required views in a fixed order and passes them, with the
 * root, to the private constructor. If any one is absent, bind throws a NullPointerException
 * naming the first absent id, so a binding exists only when every field is set. The instance keeps
 * no state beyond these final view references and does no work after construction.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.torteren.clone.files.sharing.app.R;

/**
 * Build-generated data binding class for activity_sender.xml.
 *
 * <p>Provides type-safe access to the views and resources within the activity_sender layout file.
 * Use ActivitySenderBinding.inflate(layoutInflater) or ActivitySenderBinding.inflate(layoutInflater, parent, boolean) to inflate an activity_sender layout.
 * Use ActivitySenderBinding.bind(view) to connect this binding class to an activity_sender layout view that has already been inflated.
 *
 * <p>Example usage:
 * <pre>{@code
 * ActivitySenderBinding binding = ActivitySenderBinding.inflate(layoutInflater);
 * setContentView(binding.getRoot());
 * }</pre>
 */
public final class ActivitySenderBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the view it receives to this type,
   * so a root of another type fails with ClassCastException, and only after all child lookups have
   * passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required like every other field here, and its id is the first one bind checks: if the layout
   * has no view with id banner_ad, bind fails before looking up anything else.
   */
  @NonNull
  public final AdView bannerAd;

  /**
   * An ImageView found by id cancel. If that id sits on a view that is not an ImageView, the cast
   * in bind throws ClassCastException rather than taking the missing-view path.
   */
  @NonNull
  public final ImageView cancel;

  /**
   * The five cl_ containers are separate required fields. A missing one stops bind at its own
   * place in the lookup order, after banner_ad and cancel.
   */
  @NonNull
  public final ConstraintLayout clApps;

  @NonNull
  public final ConstraintLayout clAudios;

  @NonNull
  public final ConstraintLayout clDocs;

  @NonNull
  public final ConstraintLayout clImages;

  @NonNull
  public final ConstraintLayout clVideos;

  /**
   * A Guideline positions other views in a ConstraintLayout and is not drawn, yet it must still
   * exist under id guide for bind to succeed.
   */
  @NonNull
  public final Guideline guide;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  /**
   * Each progress_bar_ id is looked up on its own, after the cl_ containers, guide and the
   * imageView ids in bind's order.
   */
  @NonNull
  public final ProgressBar progressBarApps;

  @NonNull
  public final ProgressBar progressBarAudio;

  @NonNull
  public final ProgressBar progressBarDocs;

  @NonNull
  public final ProgressBar progressBarImages;

  @NonNull
  public final ProgressBar progressBarVideos;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvCompletedApps;

  @NonNull
  public final TextView tvCompletedAudio;

  @NonNull
  public final TextView tvCompletedDocs;

  @NonNull
  public final TextView tvCompletedImages;

  @NonNull
  public final TextView tvCompletedVideo;

  @NonNull
  public final TextView tvFilesSize;

  @NonNull
  public final TextView tvLower;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameApps;

  @NonNull
  public final TextView tvNameAud;

  @NonNull
  public final TextView tvNameDocs;

  @NonNull
  public final TextView tvNameVid;

  @NonNull
  public final TextView tvNoFiles;

  @NonNull
  public final TextView tvUpper;

  private ActivitySenderBinding(@NonNull ConstraintLayout rootView, @NonNull AdView bannerAd,
      @NonNull ImageView cancel, @NonNull ConstraintLayout clApps,
      @NonNull ConstraintLayout clAudios, @NonNull ConstraintLayout clDocs,
      @NonNull ConstraintLayout clImages, @NonNull ConstraintLayout clVideos,
      @NonNull Guideline guide, @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull ImageView imageView5,
      @NonNull ProgressBar progressBarApps, @NonNull ProgressBar progressBarAudio,
      @NonNull ProgressBar progressBarDocs, @NonNull ProgressBar progressBarImages,
      @NonNull ProgressBar progressBarVideos, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView tvCompletedApps,
      @NonNull TextView tvCompletedAudio, @NonNull TextView tvCompletedDocs,
      @NonNull TextView tvCompletedImages, @NonNull TextView tvCompletedVideo,
      @NonNull TextView tvFilesSize, @NonNull TextView tvLower, @NonNull TextView tvName,
      @NonNull TextView tvNameApps, @NonNull TextView tvNameAud, @NonNull TextView tvNameDocs,
      @NonNull TextView tvNameVid, @NonNull TextView tvNoFiles, @NonNull TextView tvUpper) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
    this.cancel = cancel;
    this.clApps = clApps;
    this.clAudios = clAudios;
    this.clDocs = clDocs;
    this.clImages = clImages;
    this.clVideos = clVideos;
    this.guide = guide;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.progressBarApps = progressBarApps;
    this.progressBarAudio = progressBarAudio;
    this.progressBarDocs = progressBarDocs;
    this.progressBarImages = progressBarImages;
    this.progressBarVideos = progressBarVideos;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.tvCompletedApps = tvCompletedApps;
    this.tvCompletedAudio = tvCompletedAudio;
    this.tvCompletedDocs = tvCompletedDocs;
    this.tvCompletedImages = tvCompletedImages;
    this.tvCompletedVideo = tvCompletedVideo;
    this.tvFilesSize = tvFilesSize;
    this.tvLower = tvLower;
    this.tvName = tvName;
    this.tvNameApps = tvNameApps;
    this.tvNameAud = tvNameAud;
    this.tvNameDocs = tvNameDocs;
    this.tvNameVid = tvNameVid;
    this.tvNoFiles = tvNoFiles;
    this.tvUpper = tvUpper;
  }

  /**
   * Returns the same object that was passed to bind, so adding it to a window or a parent shows
   * exactly the views the fields point at.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attach. With a null parent, the
   * inflater has no container to build the root's LayoutParams from, so those are left to whatever
   * the root is later added to.
   */
  @NonNull
  public static ActivitySenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: passing attachToParent as true needs a non-null parent, because parent.addView
   * is called on it directly.
   */
  @NonNull
  public static ActivitySenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards lets the parent supply
    // LayoutParams while still returning the layout's own root. Inflating with attach true would
    // return the parent instead, which bind cannot use as the root.
    View root = inflater.inflate(R.layout.activity_sender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so if a lookup fails in bind, the exception is
    // thrown with the root already attached to the parent.
    return bind(root);
  }

  /**
   * Can also wrap a tree inflated elsewhere. findViewById searches rootView and all its
   * descendants, so every required id must sit somewhere inside this tree.
   */
  @NonNull
  public static ActivitySenderBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a lookup fails and control leaves the labeled
    // block, it still holds the id of the view that was not found.
    int id;
    // Breaking out of this labeled block is the only way to reach the throw below; the success
    // path returns from inside it.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so only one id is reported.
      // For example, if both cl_docs and tv_upper were absent, the message would name cl_docs, and
      // tv_upper would never be checked.
      id = R.id.banner_ad;
      // findViewById returns null for an absent id, which leads to the exception below. A view of
      // the wrong type under this id instead throws ClassCastException from the cast.
      AdView bannerAd = (AdView) rootView.findViewById(id);
      if (bannerAd == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageView cancel = (ImageView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cl_apps;
      ConstraintLayout clApps = (ConstraintLayout) rootView.findViewById(id);
      if (clApps == null) {
        break missingId;
      }

      id = R.id.cl_audios;
      ConstraintLayout clAudios = (ConstraintLayout) rootView.findViewById(id);
      if (clAudios == null) {
        break missingId;
      }

      id = R.id.cl_docs;
      ConstraintLayout clDocs = (ConstraintLayout) rootView.findViewById(id);
      if (clDocs == null) {
        break missingId;
      }

      id = R.id.cl_images;
      ConstraintLayout clImages = (ConstraintLayout) rootView.findViewById(id);
      if (clImages == null) {
        break missingId;
      }

      id = R.id.cl_videos;
      ConstraintLayout clVideos = (ConstraintLayout) rootView.findViewById(id);
      if (clVideos == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = (Guideline) rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = (ImageView) rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = (ImageView) rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = (ImageView) rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = (ImageView) rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = (ImageView) rootView.findViewById(id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.progress_bar_apps;
      ProgressBar progressBarApps = (ProgressBar) rootView.findViewById(id);
      if (progressBarApps == null) {
        break missingId;
      }

      id = R.id.progress_bar_audio;
      ProgressBar progressBarAudio = (ProgressBar) rootView.findViewById(id);
      if (progressBarAudio == null) {
        break missingId;
      }

      id = R.id.progress_bar_docs;
      ProgressBar progressBarDocs = (ProgressBar) rootView.findViewById(id);
      if (progressBarDocs == null) {
        break missingId;
      }

      id = R.id.progress_bar_images;
      ProgressBar progressBarImages = (ProgressBar) rootView.findViewById(id);
      if (progressBarImages == null) {
        break missingId;
      }

      id = R.id.progress_bar_videos;
      ProgressBar progressBarVideos = (ProgressBar) rootView.findViewById(id);
      if (progressBarVideos == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = (TextView) rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_completed_apps;
      TextView tvCompletedApps = (TextView) rootView.findViewById(id);
      if (tvCompletedApps == null) {
        break missingId;
      }

      id = R.id.tv_completed_audio;
      TextView tvCompletedAudio = (TextView) rootView.findViewById(id);
      if (tvCompletedAudio == null) {
        break missingId;
      }

      id = R.id.tv_completed_docs;
      TextView tvCompletedDocs = (TextView) rootView.findViewById(id);
      if (tvCompletedDocs == null) {
        break missingId;
      }

      id = R.id.tv_completed_images;
      TextView tvCompletedImages = (TextView) rootView.findViewById(id);
      if (tvCompletedImages == null) {
        break missingId;
      }

      id = R.id.tv_completed_video;
      TextView tvCompletedVideo = (TextView) rootView.findViewById(id);
      if (tvCompletedVideo == null) {
        break missingId;
      }

      id = R.id.tv_files_size;
      TextView tvFilesSize = (TextView) rootView.findViewById(id);
      if (tvFilesSize == null) {
        break missingId;
      }

      id = R.id.tv_lower;
      TextView tvLower = (TextView) rootView.findViewById(id);
      if (tvLower == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_apps;
      TextView tvNameApps = (TextView) rootView.findViewById(id);
      if (tvNameApps == null) {
        break missingId;
      }

      id = R.id.tv_name_aud;
      TextView tvNameAud = (TextView) rootView.findViewById(id);
      if (tvNameAud == null) {
        break missingId;
      }

      id = R.id.tv_name_docs;
      TextView tvNameDocs = (TextView) rootView.findViewById(id);
      if (tvNameDocs == null) {
        break missingId;
      }

      id = R.id.tv_name_vid;
      TextView tvNameVid = (TextView) rootView.findViewById(id);
      if (tvNameVid == null) {
        break missingId;
      }

      id = R.id.tv_no_files;
      TextView tvNoFiles = (TextView) rootView.findViewById(id);
      if (tvNoFiles == null) {
        break missingId;
      }

      id = R.id.tv_upper;
      TextView tvUpper = (TextView) rootView.findViewById(id);
      if (tvUpper == null) {
        break missingId;
      }

      // Reached only when all 34 lookups have found a view. The arguments follow the constructor's
      // parameter order, which puts the cast root first.
      return new ActivitySenderBinding((ConstraintLayout) rootView, bannerAd, cancel, clApps,
          clAudios, clDocs, clImages, clVideos, guide, imageView1, imageView2, imageView3, imageView4,
          imageView5, progressBarApps, progressBarAudio, progressBarDocs, progressBarImages,
          progressBarVideos, textView2, textView3, tvCompletedApps, tvCompletedAudio, tvCompletedDocs,
          tvCompletedImages, tvCompletedVideo, tvFilesSize, tvLower, tvName, tvNameApps, tvNameAud,
          tvNameDocs, tvNameVid, tvNoFiles, tvUpper);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing tv_upper, the message ends with
    // "com.torteren.clone.files.sharing.app:id/tv_upper".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
