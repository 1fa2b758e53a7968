/*
 * Creates one shared ProviderService when the class is first initialized.
 */
package app.services;

import app.backend.ProviderService;

public abstract class ProviderServiceHolder {
    public static final ProviderService instance = new ProviderService();
}
