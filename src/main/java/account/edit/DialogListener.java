/*
 * Callbacks for reporting that a dialog was dismissed, and for showing a DialogFragment with a
 * title, message and type.
 */
package account.edit;

// ─── Dialog callback interface ────────────────────────────────────────────────

public interface DialogListener {
    void onDismiss();

    void showDialog(String title, String message, String type,
            androidx.fragment.app.DialogFragment dialog);
}
