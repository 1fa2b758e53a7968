/*
 * Fragment keeping a browser binding and an input field controller, both null until assigned.
 */
package registration;

import com.google.android.gms.internal.measurement.k3_2;

import app.input.InputFieldController;
import browser.ActivityBrowserBinding;

public final class ReviewFragment extends k3_2 {
    public ActivityBrowserBinding reviewModel;
    public InputFieldController adapter;
}
