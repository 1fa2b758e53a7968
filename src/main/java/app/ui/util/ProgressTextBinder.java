/*
 * Writes a progress bar's current value into a TextView as a percentage.
 */
package app.ui.util;

import android.widget.TextView;

import app.ui.listeners.ProgressListener;

import com.pelnelio.scm.application.widget.SCMProgressBar;

public final class ProgressTextBinder implements ProgressListener {
    public final TextView textView;

    public ProgressTextBinder(TextView textView) {
        super();
        this.textView = textView;
    }

    public final void updateProgress(SCMProgressBar progress) {
        // A null bar becomes the text null, so the view shows null%; a bar at 42 shows 42%.
        String text = String.valueOf(progress != null ? Integer.valueOf(progress.getProgress()) : null);

        this.textView.setText(text + '%');
    }
}
