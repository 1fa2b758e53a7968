/*
 * Copies what is typed in one address form field into the host fragment's formState. The index
 * given at construction picks the target: 0 lineOne, 1 lineTwo, 2 city, 3 state, 4 zip, 5 phone, 6
 * email, and any other value, negative included, name. Only onTextChanged does work, and the
 * before and after hooks are empty. Each call replaces the target's text with the whole current
 * text rather than appending to it.
 */
package app.demandresponse;

import android.text.Editable;
import android.text.TextWatcher;

import app.efficiency.report.FlagState;

public final class EditTextWatcher implements TextWatcher {
    public final int index;

    public EditTextWatcher(EnergyAssistanceAddressFragment fragment, int index) {
        this.index = index;
        this.host = fragment;
    }
    public final EnergyAssistanceAddressFragment host;

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // index selects which form field receives the typed text
        switch (this.index) {
            case 0:
        // Casts the field to FlagState, so a formState field of another runtime type fails here
        // with ClassCastException; every branch repeats this cast.
        FlagState f = (FlagState) host.formState.lineOne;
                String temp = "";
                if (s != null) temp = s.toString();
                // A null sequence and a null from toString both become the empty string, so text
                // is never left null by this branch.
                if (temp == null) temp = "";
                f.text = temp;
                break;

            case 1:

                FlagState field = (FlagState) host.formState.lineTwo;
                String value = "";
                if (s != null) value = s.toString();
                if (value == null) value = "";
                field.text = value;
                break;

            case 2:

                FlagState flag = (FlagState) host.formState.city;
                String text = "";
                if (s != null) text = s.toString();
                if (text == null) text = "";
                flag.text = text;
                break;
            case 3:
                FlagState target = (FlagState) host.formState.state;
                String charSequence = "";
                if (s != null) charSequence = s.toString();
                if (charSequence == null) charSequence = "";
                target.text = charSequence;
                break;
            case 4:
                // Example: with index 4 and the field showing 12345, zip.text becomes 12345;
                // typing a 6 makes it 123456 on the next call.
                FlagState ref = (FlagState) host.formState.zip;
                String safeText = "";
                if (s != null) safeText = s.toString();
                if (safeText == null) safeText = "";
                ref.text = safeText;
                break;
            case 5:

                FlagState fault = (FlagState) host.formState.phone;
                String outcome = "";
                if (s != null) outcome = s.toString();
                if (outcome == null) outcome = "";
                fault.text = outcome;
                break;

            case 6:

                FlagState result = (FlagState) host.formState.email;
                String response = "";
                if (s != null) response = s.toString();
                if (response == null) response = "";
                result.text = response;
                break;
            // Any index outside 0 to 6 lands here, so a wrong index writes into name instead of
            // failing.
            default:

                FlagState state = (FlagState) host.formState.name;
                String output = "";
                if (s != null) output = s.toString();
                if (output == null) output = "";
                state.text = output;
                break;

        }
    }
}
