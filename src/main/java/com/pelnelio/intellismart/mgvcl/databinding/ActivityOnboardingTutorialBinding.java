/*
 * Holds the tutorial pager screen's views: inflate creates the layout and bind looks up the pager,
 * the indicator row, the bottom bar and the skip and next buttons by id. Either all five are found
 * and wrapped with the LinearLayout root, or a NullPointerException names the first id that is
 * absent. Instances come only from bind.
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
 * Views of the post-login tutorial pager, layout activity_onboarding_tutorial.
 */
public final class ActivityOnboardingTutorialBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout layoutOnboardingIndicators;

  @NonNull
  public final LinearLayout bottomlayoutOnboarding;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final Button btnNext;

  /**
   * Private, so every instance has passed bind's null checks.
   */
  private ActivityOnboardingTutorialBinding(LinearLayout rootView, ViewPager2 viewPager, LinearLayout layoutOnboardingIndicators, LinearLayout bottomlayoutOnboarding, Button btnSkip, Button btnNext) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.layoutOnboardingIndicators = layoutOnboardingIndicators;
    this.bottomlayoutOnboarding = bottomlayoutOnboarding;
    this.btnSkip = btnSkip;
    this.btnNext = btnNext;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes are not resolved against any
    // container.
    return bind(inflater.inflate(R.layout.activity_onboarding_tutorial, null, false));
  }

  /**
   * Finds each view by its id; the first missing one is named in the NullPointerException.
   */
  @NonNull
  public static ActivityOnboardingTutorialBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup, so after a break the exception can name it.
    int id;
    missingId: {
      // Checks run in field order; if several views are missing, only the first in this order is
      // reported.
      id = R.id.viewPager;
      // findViewById infers its type from the assignment, so a view of another type under this id
      // throws ClassCastException here rather than at first use.
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.layoutOnboardingIndicators;
      LinearLayout layoutOnboardingIndicators = rootView.findViewById(id);
      if (layoutOnboardingIndicators == null) {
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

      // The root is cast to LinearLayout; a layout with another top element fails here.
      return new ActivityOnboardingTutorialBinding((LinearLayout) rootView, viewPager, layoutOnboardingIndicators, bottomlayoutOnboarding, btnSkip, btnNext);
    }
    // The name is the full resource name, for example one ending in id/btnNext.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
