/*
 * Serializable postal address whose toString joins house number, street, city, state and zip code
 * into one comma-separated line. The street part is included only when UiExtensionsKt.isValidText
 * accepts it.
 */
package app.model;

import app.params.CommonUtils;

import app.ui.util.UiExtensionsKt;

import java.io.Serializable;

public final class Address implements Serializable {
    public String zipCode;

    public String state;

    public String street;

    public String city;

    public String houseNumber;

    @Override
    public final String toString() {
        String strConcatTwo;
        // A null houseNumber prints as "null," because string concatenation turns null into
        // "null".
        String prefix = this.houseNumber + ",";
        if (UiExtensionsKt.isValidText(this.street)) {
            strConcatTwo = CommonUtils.concat2(this.street, ",");
        } else {
            strConcatTwo = "";
        }
        return prefix + strConcatTwo + " " + this.city + ", " + this.state + ", " + this.zipCode;
    }
}
