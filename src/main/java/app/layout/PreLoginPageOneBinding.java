package app.layout;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

/**
 * Views of a pre-login onboarding page: the image, the page indicator row and the card.
 * variant is the page number (0, 2, 3 ...).
 */
public final class PreLoginPageOneBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatImageView ivTutorialImage;

  @NonNull
  public final LinearLayout layoutOnboardingIndicators;

  @NonNull
  public final CardView tutorialcardview;

  public final int variant;

  public PreLoginPageOneBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView ivTutorialImage,
      @NonNull LinearLayout layoutOnboardingIndicators, @NonNull CardView tutorialcardview,
      int variant) {
    this.root = root;
    this.ivTutorialImage = ivTutorialImage;
    this.layoutOnboardingIndicators = layoutOnboardingIndicators;
    this.tutorialcardview = tutorialcardview;
    this.variant = variant;
  }
}
