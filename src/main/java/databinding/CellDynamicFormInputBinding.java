/*
 * Holds the root of a dynamic form input cell and its required text field; bind finds the field
 * once and fails straight away if it is absent.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of a dynamic form input cell, layout cell_dynamic_form_input.
 */
public final class CellDynamicFormInputBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View eltTextField;

  /**
   * Private, so bind is the only way to get an instance, and the field is checked there.
   */
  private CellDynamicFormInputBinding(@NonNull View rootView, @NonNull View eltTextField) {
    this.rootView = rootView;
    this.eltTextField = eltTextField;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDynamicFormInputBinding bind(@NonNull View rootView) {
    int id = R.id.eltTextField;
    View eltTextField = rootView.findViewById(id);
    // A missing view becomes a NullPointerException that carries the full resource name of the id,
    // rather than a null field found later.
    if (eltTextField == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new CellDynamicFormInputBinding(rootView, eltTextField);
  }
}
