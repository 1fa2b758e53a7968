/*
 * Mutable holder for one Snackbar reference, with no behaviour.
 */
package app.ui.util;

import com.google.android.material.snackbar.Snackbar;

public final class ConfigHolder {
    public Snackbar controller;
}
