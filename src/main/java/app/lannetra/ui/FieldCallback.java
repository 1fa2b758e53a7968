package app.lannetra.ui;

import androidx.fragment.app.t_2;

public interface FieldCallback {
    /**
     * Hands back a field's value, whether it is required, and its label.
     */
    void deliver(String value, boolean required, String label, t_2 listener);
}
