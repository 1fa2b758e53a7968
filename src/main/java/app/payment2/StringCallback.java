/*
 * Declares a callback that receives a changed string value.
 */
package app.payment2;

public interface StringCallback {
    void onValueChanged(String value);
}
