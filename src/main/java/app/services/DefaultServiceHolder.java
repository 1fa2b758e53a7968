/*
 * Creates one shared DefaultService when the class is first initialized.
 */
package app.services;

import app.backend.DefaultService;

public abstract class DefaultServiceHolder {
    public static final DefaultService instance = new DefaultService();
}
