package app.stepper;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMStepper;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * The step indicator of a multi-step form (registration, pay bill, enrolments): the stepper with
 * the step title and subtitle under it.
 */
public final class StepperLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The stepper whose current step the form sets; stepper and scmStepper are the same view.
   */
  @NonNull
  public final SCMStepper correlationId;

  @NonNull
  public final SCMStepper stepper;

  @NonNull
  public final SCMStepper scmStepper;

  /**
   * The step subtitle.
   */
  @NonNull
  public final SCMTextView uri;

  /**
   * The step title.
   */
  @NonNull
  public final SCMTextView headers;

  private StepperLayoutBinding(@NonNull LinearLayout rootView, @NonNull SCMStepper stepper,
      @NonNull SCMTextView uri, @NonNull SCMTextView headers) {
    this.rootView = rootView;
    this.correlationId = stepper;
    this.stepper = stepper;
    this.scmStepper = stepper;
    this.uri = uri;
    this.headers = headers;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The included layout must be a LinearLayout, or the cast throws; the first missing view is
   * named in the exception.
   */
  @NonNull
  public static StepperLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.stepper;
    SCMStepper stepper = ViewFinder.findChildViewById(rootView, id);
    if (stepper != null) {
      id = R.id.txt_stepper_subtitle;
      SCMTextView subtitle = ViewFinder.findChildViewById(rootView, id);
      if (subtitle != null) {
        id = R.id.txt_stepper_title;
        SCMTextView title = ViewFinder.findChildViewById(rootView, id);
        if (title != null) {
          return new StepperLayoutBinding((LinearLayout) rootView, stepper, subtitle, title);
        }
      }
    }
    String name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
