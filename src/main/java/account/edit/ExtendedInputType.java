/*
 * Input field kinds: the InputType constants in the same order, plus NICKNAME at the end.
 */
package account.edit;

public enum ExtendedInputType {
    USERNAME,
    TEXT,
    TEXT_CAP_WORDS,
    EMAIL,
    ALT_EMAIL,
    PHONE,
    NUMBER,
    DECIMAL_NUMBER,
    NICKNAME
}
