/*
 * Fragment holding three input field controllers and two click listeners built with codes 22 and
 * 23, created once per fragment instance.
 */
package registration;

import com.google.android.gms.internal.measurement.k3_2;

import app.input.InputFieldController;
import app.ui.ViewClickListener;

public final class CheckoutFragment extends k3_2 {

    public InputFieldController summaryAdapter, addressAdapter, paymentAdapter;

    public final ViewClickListener addressHandler = new ViewClickListener(22);
    public final ViewClickListener paymentHandler = new ViewClickListener(23);
}
