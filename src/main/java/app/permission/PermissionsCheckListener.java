/*
 * Adapts a Dexter multiple-permission check to PermissionResultCallback, turning each report into
 * exactly one onGranted or onDenied call.
 */
package app.permission;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public final class PermissionsCheckListener implements MultiplePermissionsListener {
    public final @NonNull PermissionResultCallback callback;

    public PermissionsCheckListener(@NonNull PermissionResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(@Nullable List<PermissionRequest> permissions, @Nullable PermissionToken token) {
        // Continues the request without showing a rationale first; with a null token nothing is
        // done.
        if (token != null) {
            token.continuePermissionRequest();
        }
    }

    @Override
    public final void onPermissionsChecked(@Nullable MultiplePermissionsReport report) {
        // Counts as granted only when every requested permission is granted. A null report or any
        // single denial goes to onDenied.
        if (report != null && report.areAllPermissionsGranted()) {
            callback.onGranted();
        } else {
            if (report != null)
                report.getDeniedPermissionResponses();
            callback.onDenied();
        }
    }
}
