package app.model.contact;

import com.google.android.gms.internal.measurement.k3_2;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class TypeConstants
{
    /**
     * Built once when the class loads and shared through a public mutable list.
     */
    public static final ArrayList VALID_TYPES =
            k3_2.m(new Integer[]{1, 3});

    /**
     * The payment method that a payment screen hands back, or null when the bundle has none.
     */
    public static PaymentProfile parsePaymentMethod(Bundle extras) {
        return extras == null ? null : (PaymentProfile) extras.getParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA");
    }
}
