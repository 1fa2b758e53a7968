/*
 * Binds a heading row's view by finding its heading and value text views and wrapping them, with
 * the root CardView, in a WeatherOptionsBinding. It fails at once if either child is missing.
 */
package app.adapter;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.WeatherOptionsBinding;
import app.storage.ViewFinder;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class HeadingViewHolder extends RecyclerView.ViewHolder {
    public final WeatherOptionsBinding binding;

    public HeadingViewHolder(View view) {
        super(view);
        // i holds the ID being looked up, so the exception names the first view not found; heading
        // is checked before value.
        int i = R.id.heading;
        SCMTextView sCMTextView = (SCMTextView) ViewFinder.findChildViewById(view, R.id.heading);
        if (sCMTextView != null) {
            i = R.id.value;
            SCMTextView sCMTextView2 = (SCMTextView) ViewFinder.findChildViewById(view, R.id.value);
            if (sCMTextView2 != null) {
                // The root view must be a CardView, or this cast throws ClassCastException; the
                // trailing 7 goes to the binding unchanged.
                this.binding = new WeatherOptionsBinding((CardView) view, sCMTextView, sCMTextView2, 7);
                return;
            }
        }
        // Reached only when a lookup returned null; e.g. if value is missing, the message carries
        // the resource name of R.id.value.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
