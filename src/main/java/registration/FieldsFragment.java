/*
 * Fragment keeping a text-input binding, an input controller and a click handler created with
 * itself and the code 12.
 */
package registration;

import com.google.android.gms.internal.measurement.k3_2;

import app.input.InputFieldController;
import app.layout.InputTextBinding;
import app.outage.click.ClickHandler;

public final class FieldsFragment extends k3_2 {
    public InputTextBinding profileModel;
    public InputFieldController adapter;

    public final ClickHandler refreshHandler = new ClickHandler(this, 12);
}
