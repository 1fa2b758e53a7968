package app.layout;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.pelnelio.intellismart.mgvcl.R;

/**
 * The two-button bar at the foot of a form: btnCancel (back or cancel) and btnSubmit (next, save
 * or confirm).
 */
public final class ButtonBarBinding {
    public final View root;
    public final AppCompatButton btnCancel;
    public final AppCompatButton btnSubmit;

    public static ButtonBarBinding bind(View view) {
        AppCompatButton cancel = view.findViewById(R.id.btnCancel);
        if (cancel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.btnCancel)));
        }
        AppCompatButton submit = view.findViewById(R.id.btnSubmit);
        if (submit == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.btnSubmit)));
        }
        return new ButtonBarBinding(view, cancel, submit);
    }

    public ButtonBarBinding(View root, AppCompatButton btnCancel, AppCompatButton btnSubmit) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnSubmit = btnSubmit;
    }

    /** btnSubmit, the Done button of a filter sheet. */
    public AppCompatButton getDoneButton() {
        return btnSubmit;
    }

    /** btnCancel, the Cancel button of a filter sheet. */
    public AppCompatButton getCancelButton() {
        return btnCancel;
    }

    /** btnSubmit, the Save button of an edit dialog. */
    public AppCompatButton getPositiveButton() {
        return btnSubmit;
    }

    /** btnCancel, the Cancel button of an edit dialog. */
    public AppCompatButton getNegativeButton() {
        return btnCancel;
    }

    /** btnSubmit, the Save button of the mailing address screen. */
    public AppCompatButton getSaveButton() {
        return btnSubmit;
    }

    /** btnSubmit, the Next button of the report-outage screen. */
    public AppCompatButton getConfirmButton() {
        return btnSubmit;
    }

    /** btnSubmit, the Next button of a step. */
    public AppCompatButton getNextButton() {
        return btnSubmit;
    }
}
