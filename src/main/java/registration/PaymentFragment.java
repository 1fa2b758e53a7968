/*
 * Fragment keeping a button bar binding, null until assigned.
 */
package registration;

import com.google.android.gms.internal.measurement.k3_2;

import buttonbar.ButtonBarBinding;

public final class PaymentFragment extends k3_2 {
    public ButtonBarBinding paymentModel;
}
