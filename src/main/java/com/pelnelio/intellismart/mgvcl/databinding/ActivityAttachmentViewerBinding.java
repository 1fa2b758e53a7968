/*
 * Holds the attachment viewer's views: the inflate overloads create the layout and pass its root
 * to bind, which looks up each required child by id and either builds the binding or throws for
 * the first absent one. The root must be a RelativeLayout, since bind casts it to one. Every field
 * is public and final and is set once through the public constructor.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatImageView;

import app.storage.ViewFinder;
import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of the attachment viewer (activity_attachment_viewer).
 */
public final class ActivityAttachmentViewerBinding {
  public final RelativeLayout root;

  public final LinearLayout topBar;

  public final IconTextView icClose;

  public final SCMTextView tvAttachmentLabel;

  public final AppCompatImageView ivAttachment;

  public final ProgressBar pbImageLoad;

  public final BetterVideoPlayer videoPlayer;

  public final WebView webView;

  /**
   * Public, so code that already holds the views can build a binding without bind's lookups; no
   * argument is checked for null here.
   */
  public ActivityAttachmentViewerBinding(RelativeLayout root, LinearLayout topBar, IconTextView icClose, SCMTextView tvAttachmentLabel, AppCompatImageView ivAttachment, ProgressBar pbImageLoad, BetterVideoPlayer videoPlayer, WebView webView) {
    this.root = root;
    this.topBar = topBar;
    this.icClose = icClose;
    this.tvAttachmentLabel = tvAttachmentLabel;
    this.ivAttachment = ivAttachment;
    this.pbImageLoad = pbImageLoad;
    this.videoPlayer = videoPlayer;
    this.webView = webView;
  }

  /** The viewer's controls: its top bar. */
  public LinearLayout getControlsLayout() {
    // Returns the same object as the topBar field, so hiding or showing the controls acts on the
    // top bar itself.
    return topBar;
  }

  public static ActivityAttachmentViewerBinding inflate(LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes get no LayoutParams until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  public static ActivityAttachmentViewerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards, so the layout's own root (not
    // the parent) reaches bind; attachToParent true needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.activity_attachment_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static ActivityAttachmentViewerBinding bind(View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing.
    int id;
    // Each lookup that finds nothing breaks out of this block to the throw below; only when all
    // seven views are found does the return inside the block run.
    missingId: {
      id = R.id.topBar;
      LinearLayout topBar = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.icClose;
      IconTextView icClose = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.tvAttachmentLabel;
      SCMTextView tvAttachmentLabel = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvAttachmentLabel == null) {
        break missingId;
      }

      id = R.id.ivAttachment;
      AppCompatImageView ivAttachment = (AppCompatImageView) ViewFinder.findChildView(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.pbImageLoad;
      ProgressBar pbImageLoad = (ProgressBar) ViewFinder.findChildView(rootView, id);
      if (pbImageLoad == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      BetterVideoPlayer videoPlayer = (BetterVideoPlayer) ViewFinder.findChildView(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = (WebView) ViewFinder.findChildView(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's top element is not a
      // RelativeLayout.
      return new ActivityAttachmentViewerBinding((RelativeLayout) rootView, topBar, icClose, tvAttachmentLabel, ivAttachment, pbImageLoad, videoPlayer, webView);
    }
    // getResourceName gives the full resource name, for example one ending in id/webView, so the
    // message says which view the layout lacks.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
