/*
 * Enumerates eight kinds of input a field accepts, from usernames to decimal numbers.
 */
package app.lannetra.ui;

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
