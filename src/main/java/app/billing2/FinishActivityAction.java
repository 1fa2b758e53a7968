/*
 * Finishes the fragment's activity after posting an EventBus event, with the event code chosen by
 * the index fixed at construction. The event is always dispatched, even when the fragment has no
 * activity to finish.
 */
package app.billing2;

import android.app.Activity;

import app.callbacks2.Refreshable;
import event.EventBus;

public final class FinishActivityAction implements Refreshable {
    public final int index;
    public final PayBillFragment fragment;

    public FinishActivityAction(PayBillFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void refresh() {
        Activity activity;
        // Indexes 0 to 2 dispatch event 6; index 3 and any other value, including negative ones,
        // dispatch 9. For example, index 1 sends 6 and index 7 sends 9.
        switch (index) {
            case 0:
                EventBus.dispatchEvent(6);
                activity = this.fragment.getActivity();
                // getActivity returns null once the fragment is detached, so finish is skipped,
                // but the event has already been sent.
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            case 1:
                EventBus.dispatchEvent(6);
                activity = this.fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            case 2:
                EventBus.dispatchEvent(6);
                activity = this.fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            case 3:
                EventBus.dispatchEvent(9);
                activity = this.fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            default:
                EventBus.dispatchEvent(9);
                activity = this.fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
        }
    }
}
