/*
 * Creates one shared ValidatorService when the class is first initialized.
 */
package app.services;

import app.backend.ValidatorService;

public abstract class ValidatorServiceHolder {
    public static final ValidatorService instance = new ValidatorService();
}
