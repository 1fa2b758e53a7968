/*
 * Wraps one raw ArrayList field, children, which stays null until assigned.
 */
package app.form;

import java.util.ArrayList;

public final class FormList {
    public ArrayList children;
}
