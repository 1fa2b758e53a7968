/*
 * A callback that receives a field's value, a required flag, a label and a DialogFragment.
 */
package app.lannetra.ui;

import androidx.fragment.app.DialogFragment;

public interface FieldCallback {
    void deliver(String value, boolean required, String label, DialogFragment listener);
}
