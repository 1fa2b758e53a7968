/*
 * Holds one browser binding in a mutable public field.
 */
package app.adapters;

import com.google.android.gms.internal.measurement.k3_2;

import browser.ActivityBrowserBinding;

public final class ItemDataHolder extends k3_2 {

    public ActivityBrowserBinding data;
}
