/*
 * Validation rule over a NewMessageFragment. Kind 0 passes once an address is selected, and any
 * other kind passes once a topic picker exists.
 */
package app.message;

import app.error2.ErrorResult;

public final class HasValueCheck extends ErrorResult {
    public final int kind;
    public final NewMessageFragment fragment;

    public HasValueCheck(NewMessageFragment newMessageFragment, String str, int i) {
        super(str);
        this.kind = i;
        this.fragment = newMessageFragment;
    }

    /**
     * The input string is not read; the result depends only on the fragment's state at call time.
     */
    @Override
    public final boolean isValid(String str) {
        switch (this.kind) {
            case 0:
                return this.fragment.selectedAddress != null;
            default:
                return this.fragment.topicPicker != null;
        }
    }
}
