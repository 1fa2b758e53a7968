/*
 * Creates one shared HelperService when the class is first initialized.
 */
package app.services;

import app.backend.HelperService;

public abstract class HelperServiceHolder {
    public static final HelperService instance = new HelperService();
}
