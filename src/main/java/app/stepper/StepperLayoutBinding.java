package app.stepper;

import android.view.View;

import androidx.annotation.NonNull;

import com.pelnelio.scm.application.widget.SCMStepper;

/**
 * The step indicator of a multi-step form (registration, pay bill): the included stepper view.
 */
public final class StepperLayoutBinding {
  @NonNull
  private final SCMStepper rootView;

  /**
   * The stepper whose current step the form sets.
   */
  @NonNull
  public final SCMStepper correlationId;

  private StepperLayoutBinding(@NonNull SCMStepper rootView) {
    this.rootView = rootView;
    this.correlationId = rootView;
  }

  @NonNull
  public SCMStepper getRoot() {
    return rootView;
  }

  /**
   * The included stepper view must itself be an SCMStepper, or the cast throws.
   */
  @NonNull
  public static StepperLayoutBinding bind(@NonNull View rootView) {
    return new StepperLayoutBinding((SCMStepper) rootView);
  }
}
