/*
 * Fragment carrying a binding and an input controller, plus a static mapping from a registration
 * field's type string to an input type code.
 */
package registration;

import com.google.android.gms.internal.measurement.k3_2;

import app.input.InputFieldController;
import app.registration.RegistrationField;
import browser.ActivityBrowserBinding;

public final class FieldTypeResolver extends k3_2 {
    public ActivityBrowserBinding profileModel;
    public InputFieldController adapter;


    // Maps the registration field type to an input type code.
    public static int getInputType(RegistrationField field) {
        var fieldType = field.spec != null ? field.spec.getType() : null;
        var fieldInput = 1;
        // A missing spec or type, or any unlisted type, gives 1; matching is case-sensitive, so
        // "email" also gives 1.
        if (fieldType != null) {
            fieldInput = switch (fieldType) {
                case "TEXT", "NAME", "USERID" -> 1;
                case "EMAIL" -> 2;
                case "ACCOUNT", "ABN", "POSTCODE" -> 3;
                case "PHONE", "SSN" -> 13;
                case "PASSWORD" -> 5;
                default -> 1;
            };
        }
        return fieldInput;
    }
}
