/*
 * Holds the pre-login onboarding pager's views: inflate creates the layout and bind finds the
 * pager, the bottom bar and the skip and next buttons by id. bind either returns a binding with
 * all four views and the LinearLayout root, or throws a NullPointerException naming the first
 * absent id.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;
import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of the pre-login onboarding pager, layout activity_prelogin_onboarding.
 */
public final class ActivityPreloginOnboardingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 swipeviewpager;

  @NonNull
  public final LinearLayout bottomlayoutOnboarding;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final Button btnNext;

  /**
   * Private, so only bind creates instances, after every view has been found.
   */
  private ActivityPreloginOnboardingBinding(LinearLayout rootView, ViewPager2 swipeviewpager, LinearLayout bottomlayoutOnboarding, Button btnSkip, Button btnNext) {
    this.rootView = rootView;
    this.swipeviewpager = swipeviewpager;
    this.bottomlayoutOnboarding = bottomlayoutOnboarding;
    this.btnSkip = btnSkip;
    this.btnNext = btnNext;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreloginOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; no overload here attaches the root to a container.
    return bind(inflater.inflate(R.layout.activity_prelogin_onboarding, null, false));
  }

  /**
   * Finds each view by its id; the first missing one is named in the NullPointerException.
   */
  @NonNull
  public static ActivityPreloginOnboardingBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so it can be named after a break.
    int id;
    missingId: {
      // Lookups run pager, bottom bar, skip, next; the first missing one ends the search.
      id = R.id.swipeviewpager;
      // The assignment fixes the type findViewById returns, so a mismatched view throws
      // ClassCastException here.
      ViewPager2 swipeviewpager = rootView.findViewById(id);
      if (swipeviewpager == null) {
        break missingId;
      }

      id = R.id.bottomlayoutOnboarding;
      LinearLayout bottomlayoutOnboarding = rootView.findViewById(id);
      if (bottomlayoutOnboarding == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      Button btnSkip = rootView.findViewById(id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityPreloginOnboardingBinding((LinearLayout) rootView, swipeviewpager, bottomlayoutOnboarding, btnSkip, btnNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
