/*
 * Maps a form field's spec to an integer input type code; an account field's code also depends on
 * the app-wide account type from AppUtils.
 */
package app.adapters;

import com.google.android.gms.internal.measurement.k3_2;

import app.form.GarvaVioField;
import app.guestuser.model.FieldSpec;
import app.input.InputFieldController;
import app.ui.util.AppUtils;
import browser.ActivityBrowserBinding;

public final class InputTypeResolver extends k3_2 {

    public ActivityBrowserBinding data;
    public InputFieldController listener;

    // Returns the input type code for the field's spec.
    public static int resolveInputType(GarvaVioField field) {
        FieldSpec spec = field.fieldSpec;
        String type = spec != null ? spec.type : null;
        if (type != null) {
            switch (type) {
                case "Account": {
                    // Account type 0 gives 3, 1 gives 13 and any other value, for example 2, gives
                    // 14.
                    int accountType = AppUtils.getAccountType();
                    if (accountType == 0) {
                        return 3;
                    }
                    return accountType != 1 ? 14 : 13;
                }
                case "Phone":
                case "SPhone":     return 6;
                case "Email":      return 2;
                case "ZipCode":
                case "SSN":        return 3;
            }
        }
        FieldSpec fs = field.fieldSpec;
        // Reached when the spec is null or its type is unlisted; optional is checked before
        // numeric, so an optional numeric spec returns 1, and a null spec ends at 1.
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
