/*
 * Saves a registration field's text after every edit through saveResponse, keyed by the field's
 * hint; the before-change and on-change callbacks do nothing.
 */
package registration;

import android.text.Editable;
import android.text.TextWatcher;

import app.input.InputFieldController;
import app.registration.RegistrationField;

public final class FieldTextWatcher implements TextWatcher {

    public final RegistrationField field;

    public FieldTextWatcher(RegistrationField field, InputFieldController adapter, ReviewFragment fragment) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // String.valueOf turns a null editable into the text "null" rather than failing.
        field.saveResponse(field.hint, String.valueOf(editable));
    }
}
