/*
 * Delivers the outcome of an image capture back to the activity it was built with, and kind
 * chooses how. Kind 0 treats the activity as a CameraActivity and finishes it with RESULT_OK and a
 * MediaPickerImages list extra. Any other kind treats it as a MediaPickerActivity and calls
 * onCaptureComplete. Because each branch casts, kind must match the activity's real class or a
 * ClassCastException follows.
 */
package app.media2;

import android.app.Activity;
import android.content.Intent;

import com.pelnelio.mediapicker.ui.camera.CameraActivity;
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity;

import androidx.appcompat.app.AppCompatActivity;

import logging.AppLogger;

import java.util.ArrayList;

public final class ActivityResultHandler implements MediaResultCallback {
    public final int kind;
    public final AppCompatActivity activity;

    public ActivityResultHandler(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onFailure() {
        int kind = this.kind;
        AppCompatActivity activity = this.activity;
        switch (kind) {
            case 0:
                Intent intent = new Intent();
                // Failure still reports RESULT_OK, with an empty list under the same key, so the
                // caller sees a result with no images rather than a cancel.
                intent.putParcelableArrayListExtra("MediaPickerImages", new ArrayList<>());
                CameraActivity cameraActivity = (CameraActivity) activity;
                cameraActivity.setResult(Activity.RESULT_OK, intent);
                cameraActivity.finish();
                break;
            default:
                MediaPickerActivity mediaPickerActivity = (MediaPickerActivity) activity;
                AppLogger logger = mediaPickerActivity.logger;
                // The logger may be unset, so it is checked before use; onCaptureComplete runs
                // either way.
                if (logger != null) {
                    logger.log("Could not get captured image's path");
                }
                mediaPickerActivity.onCaptureComplete();
                break;
        }
    }

    public final void onResult(ArrayList list) {
        int kind = this.kind;
        AppCompatActivity activity = this.activity;
        switch (kind) {
            case 0:
                Intent intent = new Intent();
                // On success the received list is placed under the same MediaPickerImages key used
                // for the empty failure list.
                intent.putParcelableArrayListExtra("MediaPickerImages", list);
                CameraActivity cameraActivity = (CameraActivity) activity;
                cameraActivity.setResult(Activity.RESULT_OK, intent);
                cameraActivity.finish();
                break;
            default:
                MediaPickerActivity mediaPickerActivity = (MediaPickerActivity) activity;
                int requestCode = MediaPickerActivity.requestCode;
                mediaPickerActivity.onCaptureComplete();
                break;
        }
    }
}
