package registration;

import com.google.android.gms.internal.measurement.k3_2;

/**
 * Module of the MFA contact choice row (cell_mfa_step_1); declares no members, all behavior is
 * inherited.
 */
public final class PaymentPlanListFragment extends k3_2 {
}
