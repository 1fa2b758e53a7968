/*
 * Names the kinds of input field, from USERNAME through DECIMAL_NUMBER.
 */
package account.edit;

// ─── Input type definitions ───────────────────────────────────────────────────

public enum InputType {
    USERNAME,
    TEXT,
    TEXT_CAP_WORDS,
    EMAIL,
    ALT_EMAIL,
    PHONE,
    NUMBER,
    DECIMAL_NUMBER
}
