/*
 * Finds the four bottom-bar buttons under a root view and keeps them with it. bind looks them up
 * in the order cancel, previous, next, submit through ViewFinder.findChildViewById, updating id
 * before each lookup. The nested checks stop at the first null, so the thrown NullPointerException
 * names that button. The constructor is private, so bind is the only way to get an instance.
 */
package buttonbar;

import android.view.View;

import androidx.annotation.NonNull;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMButton;

import app.storage.ViewFinder;

/**
 * The buttons of a form's bottom bar (llButtonLayout): cancel, previous, next and submit.
 */
public final class ButtonBarBinding {
  @NonNull
  public final View root;

  @NonNull
  public final SCMButton btnCancel;

  @NonNull
  public final SCMButton btnPrevious;

  @NonNull
  public final SCMButton btnNext;

  @NonNull
  public final SCMButton btnSubmit;

  private ButtonBarBinding(@NonNull View root, @NonNull SCMButton btnCancel,
      @NonNull SCMButton btnPrevious, @NonNull SCMButton btnNext, @NonNull SCMButton btnSubmit) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnPrevious = btnPrevious;
    this.btnNext = btnNext;
    this.btnSubmit = btnSubmit;
  }

  @NonNull
  public static ButtonBarBinding bind(@NonNull View rootView) {
    int id = R.id.btnCancel;
    SCMButton btnCancel = ViewFinder.findChildViewById(rootView, id);
    if (btnCancel != null) {
      id = R.id.btnPrevious;
      SCMButton btnPrevious = ViewFinder.findChildViewById(rootView, id);
      if (btnPrevious != null) {
        id = R.id.btnNext;
        SCMButton btnNext = ViewFinder.findChildViewById(rootView, id);
        if (btnNext != null) {
          id = R.id.btnSubmit;
          SCMButton btnSubmit = ViewFinder.findChildViewById(rootView, id);
          if (btnSubmit != null) {
            return new ButtonBarBinding(rootView, btnCancel, btnPrevious, btnNext, btnSubmit);
          }
        }
      }
    }
    // Reached only when a lookup returned null, and id still holds that button's id. For example,
    // it holds R.id.btnNext when cancel and previous were found but next was not.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  /** The bar's main action, the submit button. */
  public SCMButton getButton() {
    return btnSubmit;
  }
}
