/*
 * Maps a form field's spec to an integer input type code, trying the spec's type name first and
 * then its optional and numeric flags.
 */
package app.adapters;

import com.google.android.gms.internal.measurement.k3_2;

import app.form.GarvaVioField;
import app.guestuser.model.FieldSpec;
import app.input.InputFieldController;
import browser.ActivityBrowserBinding;

public final class AccountTypeResolver extends k3_2 {

    public ActivityBrowserBinding data;
    public InputFieldController listener;

    // Returns the input type code for the field's spec.
    public static int resolveInputType(GarvaVioField field) {
        FieldSpec spec = field.fieldSpec;
        String type = spec != null ? spec.type : null;
        // The null check is needed because a switch on a null String throws NullPointerException;
        // matching is case-sensitive.
        if (type != null) {
            switch (type) {
                case "Account":
                case "Phone": return 6;
                case "Email": return 2;
                case "ZipCode":
                case "SSN":   return 3;
            }
        }
        FieldSpec fs = field.fieldSpec;
        // Optional is checked before numeric, so an optional numeric spec gets 1, while a
        // non-optional numeric spec with maxDigits 5 gets 4; a null spec skips every check and
        // ends at 1.
        if (fs != null && fs.optional) {
            return 1;
        }
        if (fs != null && fs.numeric && fs.maxDigits > 0) {
            return 4;
        }
        if (fs != null && fs.numeric) {
            return 3;
        }
        return 1;
    }
}
