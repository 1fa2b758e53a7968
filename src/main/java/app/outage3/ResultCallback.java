/*
 * Activity result callback that casts each result to ActivityResult, so any other type raises
 * ClassCastException. It then reads OutageMapFragment.DEFAULT_INDEX.
 */
package app.outage3;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ResultCallback implements ActivityResultCallback<Object> {
    @Override
    public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        int tab = OutageMapFragment.DEFAULT_INDEX;
    }
}
