/*
 * Gives typed access to the 34 required views of the activity_receiver layout plus its root. The
 * inflate calls build the tree from that layout and pass it to bind, which searches for each view
 * by id in a fixed sequence, stops at the first one it cannot find, and throws naming it. Only
 * when all 34 are found does bind call the private constructor, which stores each argument in the
 * field of the same name. Among the views are five ConstraintLayouts, five ProgressBars and five
 * tv_completed TextViews whose ids share the same five suffixes.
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

public final class ActivityReceiverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView bannerAd;

  @NonNull
  public final ImageView cancel;

  /**
   * First of five ConstraintLayouts under the root; their suffixes match those of the progress_bar
   * and tv_completed views, though the ids differ in form, such as cl_audios beside
   * progress_bar_audio.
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

  @NonNull
  public final Guideline guide;

  /**
   * Numbered ImageViews whose ids carry no other name; they are bound as required views like the
   * rest, so removing one from the layout makes bind throw.
   */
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
   * Five ProgressBars looked up one after another in bind, between imageView5 and textView2.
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

  /**
   * Five TextViews with the same suffixes as the progress bars, except that the video one is
   * tv_completed_video, singular, while the bar is progress_bar_videos.
   */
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

  /**
   * tvName has no suffix, unlike the four tv_name fields that follow it, each of which is a
   * separate required view.
   */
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

  /**
   * Parameters are matched by position only, and many share a type, so a swapped pair here or at
   * the call in bind would still compile and bind the wrong view to a field.
   */
  private ActivityReceiverBinding(@NonNull ConstraintLayout rootView, @NonNull AdView bannerAd,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the View return type of ViewBinding.getRoot to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityReceiverBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can give the root matching layout params; attaching is
    // done by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceiverBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Any null lookup breaks out to the throw with id still holding that view's id; for example,
    // if every view up to progress_bar_docs is found but progress_bar_images is not, id holds
    // R.id.progress_bar_images, the message names it, and the 17 lookups after it are skipped.
    missingId: {
      id = R.id.banner_ad;
      AdView bannerAd = rootView.findViewById(id);
      if (bannerAd == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cl_apps;
      ConstraintLayout clApps = rootView.findViewById(id);
      if (clApps == null) {
        break missingId;
      }

      id = R.id.cl_audios;
      ConstraintLayout clAudios = rootView.findViewById(id);
      if (clAudios == null) {
        break missingId;
      }

      id = R.id.cl_docs;
      ConstraintLayout clDocs = rootView.findViewById(id);
      if (clDocs == null) {
        break missingId;
      }

      id = R.id.cl_images;
      ConstraintLayout clImages = rootView.findViewById(id);
      if (clImages == null) {
        break missingId;
      }

      id = R.id.cl_videos;
      ConstraintLayout clVideos = rootView.findViewById(id);
      if (clVideos == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = rootView.findViewById(id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.progress_bar_apps;
      ProgressBar progressBarApps = rootView.findViewById(id);
      if (progressBarApps == null) {
        break missingId;
      }

      id = R.id.progress_bar_audio;
      ProgressBar progressBarAudio = rootView.findViewById(id);
      if (progressBarAudio == null) {
        break missingId;
      }

      id = R.id.progress_bar_docs;
      ProgressBar progressBarDocs = rootView.findViewById(id);
      if (progressBarDocs == null) {
        break missingId;
      }

      id = R.id.progress_bar_images;
      ProgressBar progressBarImages = rootView.findViewById(id);
      if (progressBarImages == null) {
        break missingId;
      }

      id = R.id.progress_bar_videos;
      ProgressBar progressBarVideos = rootView.findViewById(id);
      if (progressBarVideos == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_completed_apps;
      TextView tvCompletedApps = rootView.findViewById(id);
      if (tvCompletedApps == null) {
        break missingId;
      }

      id = R.id.tv_completed_audio;
      TextView tvCompletedAudio = rootView.findViewById(id);
      if (tvCompletedAudio == null) {
        break missingId;
      }

      id = R.id.tv_completed_docs;
      TextView tvCompletedDocs = rootView.findViewById(id);
      if (tvCompletedDocs == null) {
        break missingId;
      }

      id = R.id.tv_completed_images;
      TextView tvCompletedImages = rootView.findViewById(id);
      if (tvCompletedImages == null) {
        break missingId;
      }

      id = R.id.tv_completed_video;
      TextView tvCompletedVideo = rootView.findViewById(id);
      if (tvCompletedVideo == null) {
        break missingId;
      }

      id = R.id.tv_files_size;
      TextView tvFilesSize = rootView.findViewById(id);
      if (tvFilesSize == null) {
        break missingId;
      }

      id = R.id.tv_lower;
      TextView tvLower = rootView.findViewById(id);
      if (tvLower == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_apps;
      TextView tvNameApps = rootView.findViewById(id);
      if (tvNameApps == null) {
        break missingId;
      }

      id = R.id.tv_name_aud;
      TextView tvNameAud = rootView.findViewById(id);
      if (tvNameAud == null) {
        break missingId;
      }

      id = R.id.tv_name_docs;
      TextView tvNameDocs = rootView.findViewById(id);
      if (tvNameDocs == null) {
        break missingId;
      }

      id = R.id.tv_name_vid;
      TextView tvNameVid = rootView.findViewById(id);
      if (tvNameVid == null) {
        break missingId;
      }

      id = R.id.tv_no_files;
      TextView tvNoFiles = rootView.findViewById(id);
      if (tvNoFiles == null) {
        break missingId;
      }

      id = R.id.tv_upper;
      TextView tvUpper = rootView.findViewById(id);
      if (tvUpper == null) {
        break missingId;
      }

      // Arguments must line up with the constructor's parameter order; the cast assumes the root
      // of the bound tree is a ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityReceiverBinding((ConstraintLayout) rootView, bannerAd, cancel, clApps,
          clAudios, clDocs, clImages, clVideos, guide, imageView1, imageView2, imageView3,
          imageView4, imageView5, progressBarApps, progressBarAudio, progressBarDocs,
          progressBarImages, progressBarVideos, textView2, textView3, tvCompletedApps,
          tvCompletedAudio, tvCompletedDocs, tvCompletedImages, tvCompletedVideo, tvFilesSize,
          tvLower, tvName, tvNameApps, tvNameAud, tvNameDocs, tvNameVid, tvNoFiles, tvUpper);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
