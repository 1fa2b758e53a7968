/*
 * Finds the checkbox cell's three views under a root with findViewById and keeps them. bind checks
 * chkOption, txtInfoIconExternal and txtLabel in that order and stops at the first missing one. id
 * tracks the lookup in progress, so the exception names that view. The constructor is public, so
 * callers may also build one directly without the null checks.
 */
package buttons;

import android.view.View;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * The smart-form checkbox cell (cell_dynamic_form_checkbox): chkOption, its txtLabel and the
 * txtInfoIconExternal info icon.
 */
public final class ButtonBarBinding {
    public final View root;
    public final SCMCheckBox chkOption;
    public final IconTextView txtInfoIconExternal;
    public final SCMTextView txtLabel;

    public static ButtonBarBinding bind(View view) {
        int id = R.id.chkOption;
        SCMCheckBox chkOption = view.findViewById(id);
        if (chkOption != null) {
            id = R.id.txtInfoIconExternal;
            IconTextView txtInfoIconExternal = view.findViewById(id);
            if (txtInfoIconExternal != null) {
                id = R.id.txtLabel;
                SCMTextView txtLabel = view.findViewById(id);
                if (txtLabel != null) {
                    return new ButtonBarBinding(view, chkOption, txtInfoIconExternal, txtLabel);
                }
            }
        }
        // Reached when any lookup returned null. For example, a missing txtLabel leaves id at
        // R.id.txtLabel, whose resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public ButtonBarBinding(View root, SCMCheckBox chkOption, IconTextView txtInfoIconExternal, SCMTextView txtLabel) {
        this.root = root;
        this.chkOption = chkOption;
        this.txtInfoIconExternal = txtInfoIconExternal;
        this.txtLabel = txtLabel;
    }
}
