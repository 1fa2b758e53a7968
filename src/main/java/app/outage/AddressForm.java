/*
 * Serializable address form with street, city and zip fields that builds validation entries and
 * shows their errors. getItems attaches rules to one FieldValidation each for street and zip, and
 * bindValidation checks given entries against this form's current values and sets or clears each
 * layout error. City is never validated, only printed by toString.
 */
package app.outage;

import android.content.Context;

import app.callbacks2.ItemPickerBase;
import app.error2.ErrorResult;
import app.text.StringFormat;
import app.ui.util.AppUtils2;
import app.ui.util.UiExtensionsKt;
import app.validation.rules.LengthRangeRule;
import app.validation.rules.TypedValidationRule;

import com.google.android.gms.internal.measurement.k3_2;

import password.FieldValidation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class AddressForm extends ItemPickerBase implements Serializable {
    public static ArrayList<ErrorResult> zipCodeRules() {
        // The length rule gets the zip maximum as both bounds, so a valid zip has exactly that
        // many characters.
        return k3_2.m(new ErrorResult[]{new TypedValidationRule(4, "Please enter Zip Code."), new LengthRangeRule(AppUtils2.getZipCodeMaxLength(), AppUtils2.getZipCodeMaxLength(), "Please enter valid Zip Code.")});
    }

    @Override
    public final ArrayList getItems() {
        FieldValidation fieldValidation = new FieldValidation(this.streetName);
        FieldValidation fieldValidation2 = new FieldValidation(this.zipCode);
        Iterator it = k3_2.m(new ErrorResult[]{new TypedValidationRule(4, "Please enter street name.")}).iterator();
        while (it.hasNext()) {
            fieldValidation.addRule((ErrorResult) it.next());
        }
        Iterator it2 = zipCodeRules().iterator();
        while (it2.hasNext()) {
            fieldValidation2.addRule((ErrorResult) it2.next());
        }
        // Street comes first and zip second in the returned list.
        ArrayList arrayList = new ArrayList();
        arrayList.add(fieldValidation);
        arrayList.add(fieldValidation2);
        return arrayList;
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder();
        sb2.append(this.streetName);
        sb2.append(",");
        // The city part is added only when isValidText accepts it; with street "Main", an empty
        // city and zip "12345" the result is "Main, 12345".
        sb2.append(UiExtensionsKt.isValidText(this.city) ? StringFormat.join(" ", this.city, ",") : "");
        sb2.append(" ");
        sb2.append(this.zipCode);
        return sb2.toString();
    }

    public String streetName = "";
    public String city = "";
    public String zipCode = "";

    /** True while the user edits this address; its errors are then shown under the fields. */
    public boolean editing;

    /**
     * Shows under each field the message of the first rule that its value in this form fails, or
     * clears it.
     */
    public void bindValidation(Context context, FieldValidation street, FieldValidation zip) {
        showFirstError(street, this.streetName);
        showFirstError(zip, this.zipCode);
    }

    /**
     * Rules are checked in the order they were added and the first failure wins; if every rule
     * passes, error stays null and setError clears the message. Fields without a layout are left
     * alone.
     */
    private static void showFirstError(FieldValidation field, String value) {
        String error = null;
        for (ErrorResult rule : field.getRules()) {
            if (!rule.isValid(value)) {
                error = rule.getErrorString();
                break;
            }
        }
        if (field.getLayout() != null) {
            field.getLayout().setError(error);
        }
    }
}
