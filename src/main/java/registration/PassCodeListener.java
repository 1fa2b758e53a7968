/*
 * Receives an entered pass code and passes it to k_2.h with labels; for a callback whose index is
 * not 0 it also stores the code on the owning ForgotUsernameFragment2.
 */
package registration;

import com.braintreepayments.api.k_2;

import login.help.IndexedValueAction;
import login.help.ForgotUsernameFragment2;
import ui.autosize.PassCodeEnteredListener;

public final class PassCodeListener implements PassCodeEnteredListener {

    public final NavigationCallback wrapper;

    public PassCodeListener(NavigationCallback wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onPassCodeEntered(String picCode) {
        k_2.h("pass code enter", picCode);
        // The cast throws ClassCastException unless the callback is an IndexedValueAction.
        IndexedValueAction action = (IndexedValueAction) wrapper;
        switch (action.index) {
            case 0:
                k_2.h("pass code fragment", picCode);
                break;
            default:
                k_2.h("pass code fragment", picCode);
                ((ForgotUsernameFragment2) action.owner).passCode = picCode;
                break;
        }
    }


}
