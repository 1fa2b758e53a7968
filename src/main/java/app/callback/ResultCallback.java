/*
 * A one-method callback interface that receives a single untyped result object.
 */
package app.callback;

public interface ResultCallback {
    void onResult(Object result);
}
