/*
 * Keeps one payment method fragment reference, fixed at construction.
 */
package app.payment2;

public final class ConfigHolder {

    public final ManagePaymentMethodFragment config;

    public ConfigHolder(ManagePaymentMethodFragment config) {
        this.config = config;
    }
}
