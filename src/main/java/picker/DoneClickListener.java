/*
 * Turns the pick screen's current selection into an OK result for the screen that started the
 * pick.
 */
package picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelnelio.scm.application.filepicking.NormalFilePickActivity;

/**
 * The done button: returns the selected files under "ResultPickFILE" and closes the screen.
 */
public final class DoneClickListener implements View.OnClickListener {
    public final NormalFilePickActivity activity;

    public DoneClickListener(NormalFilePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent result = new Intent();
        // The caller reads the list back with getParcelableArrayListExtra under the same key.
        result.putParcelableArrayListExtra("ResultPickFILE", activity.selectedFiles);
        activity.setResult(Activity.RESULT_OK, result);
        // setResult has to come before finish so that the result is delivered as the screen
        // closes.
        activity.finish();
    }
}
