/*
 * Holds a browser binding and an input field controller in two mutable public fields.
 */
package app.adapters;

import com.google.android.gms.internal.measurement.k3_2;

import app.input.InputFieldController;
import browser.ActivityBrowserBinding;

public final class ListenerDataHolder extends k3_2 {

    public ActivityBrowserBinding binding;
    public InputFieldController inputField;
}
