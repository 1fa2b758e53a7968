/*
 * Reacts to a toggle being switched off by moving the user from the fragment's screen to
 * PreLoginDirectDebitActivity. The customer details are read from LanneTraFragment through its
 * getters and passed as intent extras. The new activity is started before the current one is
 * finished.
 */
package app.billing2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import adapterdelegates.CheckChangeListener;

import com.pelnelio.scm.module.billing.view.PreLoginDirectDebitActivity;

public final class DirectDebitNavigator implements CheckChangeListener {
    public final LanneTraFragment fragment;

    public DirectDebitNavigator(LanneTraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onToggle(boolean z) {
        // Only the off state acts; switching the toggle on does nothing here.
        if (!z) {
            Bundle bundle = new Bundle();
            LanneTraFragment fragment = this.fragment;
            // The five customer details go into one bundle so that the next screen receives them
            // all as extras.
            bundle.putString("EXTRA_CUSTOMER_NUMBER", fragment.getCustomerNumber());
            bundle.putString("EXTRA_POST_CODE", fragment.getPostCode());
            bundle.putString("EXTRA_CUSTOMER_TYPE", fragment.getCustomerType());
            bundle.putString("EXTRA_DOB", fragment.getDateOfBirth());
            bundle.putString("EXTRA_ABN_NUMBER", fragment.getAbnNumber());
            // A detached fragment has no activity, so no intent can be built; nothing starts and
            // the bundle is dropped.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, PreLoginDirectDebitActivity.class);
                intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", "DIRECT_DEBIT_STEP_2");
                intent.putExtra("ISFROMEBILL", true);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
                // Finishing after startActivity removes the current screen from the back stack, so
                // going back does not return to it.
                activity.finish();
            }
        }
    }
}
