/*
 * Callback pair: onResult delivers a PaymentProfile, onComplete carries no data.
 */
package app.callback2;

import app.model.contact.PaymentProfile;

public interface DataListener {
    void onComplete();

    void onResult(PaymentProfile currentProfile);
}
