/*
 * Fragment keeping a final phone type list, created empty and so changed only in place, with a
 * fragment manager, input controller, binding and a click handler built with itself and code 13.
 */
package registration;

import com.google.android.gms.internal.measurement.k3_2;

import java.util.ArrayList;

import androidx.fragment.app.FragmentManager;
import app.callbacks2.PhoneType;
import app.input.InputFieldController;
import app.outage.click.ClickHandler;
import browser.ActivityBrowserBinding;

public final class ListFragment extends k3_2 {
    public final ArrayList<PhoneType> items = new ArrayList<>(0);
    public FragmentManager fragmentManager;
    public InputFieldController adapter;
    public ActivityBrowserBinding listModel;
    public final ClickHandler clickHandler = new ClickHandler(this, 13);
}
