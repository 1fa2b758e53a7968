/*
 * Fragment keeping a view binding holder, null until assigned.
 */
package registration;

import com.google.android.gms.internal.measurement.k3_2;

import http.ViewBindingHolder;

public final class ProductFragment extends k3_2 {
    public ViewBindingHolder productModel;
}
