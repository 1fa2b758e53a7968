package account.edit;

import app.ui.MapType;

// ─── Generic functional interface callback ────────────────────────────────────

public interface ResultListener {
    /**
     * A single abstract method, so callers can pass a lambda or method reference.
     */
    void onResult(MapType result);
}
