/*
 * Copies text edits into a form model once each edit completes: depending on mode it writes the
 * text into a smart form field's response and notifies the owning fragment, or stores it on a
 * phone validation field and may mark the notification preferences as pending. Only
 * afterTextChanged does any work.
 */
package app.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import app.callbacks2.ItemPickerBase;
import app.dynamicform.GarvaVioFragment;
import app.events.FormState;
import app.events.NotificationPreferenceFragment;
import app.form.GarvaVioField;
import app.input.InputFieldController;
import notificationprefs.PhoneValidationField;

public final class FieldTextWatcher implements TextWatcher {

    // 0 and 1: smart form field; any other value: phone validation field
    public final int mode;
    /**
     * Holds the change listener in modes 0 and 1 or the form state in mode 2; afterTextChanged
     * casts it according to mode.
     */
    public final Object extra;
    public final ItemPickerBase target;
    public FieldTextWatcher(PhoneValidationField target, InputFieldController inputField, FormState extra) {
        // Always mode 2, so edits take the phone validation branch.
        mode = 2;
        this.target = target;
        this.extra = extra;
    }

    public FieldTextWatcher(GarvaVioField target, InputFieldController inputField, ResponseChangeListener extra, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.target = target;
                this.extra = extra;
                break;
            default:
                this.target = target;
                this.extra = extra;
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no-op
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
                GarvaVioField smartField = (GarvaVioField) target;
                // The text is passed with screenId converted to a string, and the listener must be
                // a GarvaVioFragment or the cast throws ClassCastException.
                smartField.setResponse(String.valueOf(smartField.screenId), String.valueOf(s));
                ((GarvaVioFragment) (ResponseChangeListener) extra).onFormFieldChanged(smartField);
                break;
            case 1:
                GarvaVioField smartField2 = (GarvaVioField) target;
                smartField2.setResponse(String.valueOf(smartField2.screenId), String.valueOf(s));
                ((GarvaVioFragment) (ResponseChangeListener) extra).onFormFieldChanged(smartField2);
                break;
            default:
                PhoneValidationField phoneField = (PhoneValidationField) target;
                phoneField.data = String.valueOf(s);
                // Typing clears the selected state before the pending check.
                phoneField.setSelected(false);
                int type = phoneField.type;
                // Type 1 never marks pending; types 2 to 4 do so only with a non-null state, for
                // example type 3 calls setPending(true), and other types do nothing.
                if (type != 1) {
                    FormState state = (FormState) extra;
                    if (state != null) {
                        NotificationPreferenceFragment fragment = (NotificationPreferenceFragment) state;
                        if (type == 2 || type == 3 || type == 4) {
                            fragment.setPending(true);
                        }
                    }
                }
                break;
        }
    }
}
