/*
 * Extends k3_2 and adds only a public, mutable ViewBindingHolder callback field.
 */
package app.module.view;

import com.google.android.gms.internal.measurement.k3_2;

import http.ViewBindingHolder;

public final class NetworkStateReceiver extends k3_2 {
    public ViewBindingHolder callback;

}
