/*
 * Callback with separate hooks for an action's success, failure and completion.
 */
package account.edit;

// ─── Callback interface ───────────────────────────────────────────────────────

public interface ActionListener {
    void onSuccess();
    void onFailure();
    void onComplete();
}
