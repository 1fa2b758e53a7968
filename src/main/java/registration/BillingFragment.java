package registration;

import com.google.android.gms.internal.measurement.k3_2;

import animation.AnimationHolder;

/**
 * Holds only its binding, null until assigned.
 */
public final class BillingFragment extends k3_2 {
    public AnimationHolder billingModel;

    /** The step's views; its disclaimer row shows while the disclaimer box is checked. */
    public DisclaimerBinding binding;
}
