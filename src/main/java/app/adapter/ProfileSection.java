/*
 * A subclass of k3_2 with an assignable g_2 field and a SeriesStyleResolver built with argument 1
 * for each instance.
 */
package app.adapter;

import app.billing2.SeriesStyleResolver;

import com.google.android.gms.internal.measurement.k3_2;

public final class ProfileSection extends k3_2 {
    public com.braintreepayments.api.g_2 profile;
    public final SeriesStyleResolver collector = new SeriesStyleResolver(1);
}
