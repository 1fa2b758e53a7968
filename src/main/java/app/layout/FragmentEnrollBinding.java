/*
 * Inflates the enroll layout, checks that its fragment container and stepper container exist, and
 * binds the stepper container through StepperLayoutBinding.bind. The first missing id is reported
 * through a NullPointerException carrying its resource name. The root must be a CoordinatorLayout,
 * or the final cast throws ClassCastException.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import app.stepper.StepperLayoutBinding;

public final class FragmentEnrollBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final StepperLayoutBinding stepperBinding;

  public FragmentEnrollBinding(@NonNull CoordinatorLayout rootView,
      @NonNull StepperLayoutBinding stepperBinding, int variant) {
    this.rootView = rootView;
    this.stepperBinding = stepperBinding;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  // Other names callers use for the root and the stepper.
  @NonNull
  public CoordinatorLayout getCoordinatorRoot() {
    return rootView;
  }

  @NonNull
  public StepperLayoutBinding getStepperLayout() {
    return stepperBinding;
  }

  @NonNull
  public static FragmentEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without a parent to resolve its layout
    // parameters.
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false; the caller adds the returned root where it belongs.
    View rootView = inflater.inflate(R.layout.fragment_enroll, parent, false);
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.stepperContainer;
      View stepperContainer = ViewFinder.findChildViewById(rootView, id);
      if (stepperContainer == null) {
        break missingId;
      }
      // Runs only after the null check, so bind always receives a real view.
      StepperLayoutBinding stepperBinding = StepperLayoutBinding.bind(stepperContainer);

      // Always passes 0 for variant.
      return new FragmentEnrollBinding((CoordinatorLayout) rootView, stepperBinding, 0);
    }
    String name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
