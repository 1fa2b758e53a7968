/*
 * Receives the single outcome of a permission request: granted or denied.
 */
package app.permission;

public interface PermissionResultCallback {
    void onGranted();
    void onDenied();
}
