/*
 * A subclass of k3_2 with one mutable HttpRequestImpl field, payment, which is null until
 * assigned.
 */
package app.adapter;

import http.HttpRequestImpl;

import com.google.android.gms.internal.measurement.k3_2;

public final class PaymentSection extends k3_2 {
    public HttpRequestImpl payment;
}
