/*
 * Binds an option row's view by finding its option text view and optionItemRow layout and wrapping
 * them, with the root LinearLayout, in a LabelTitleBinding. It fails at once if either child is
 * missing.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.LabelTitleBinding;
import app.storage.ViewFinder;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class OptionViewHolder extends RecyclerView.ViewHolder {
    public final LabelTitleBinding binding;

    public OptionViewHolder(View view) {
        super(view);
        // i holds the ID being looked up, so the exception names the first view not found; option
        // is checked before optionItemRow.
        int i = R.id.option;
        SCMTextView sCMTextView = (SCMTextView) ViewFinder.findChildViewById(view, R.id.option);
        if (sCMTextView != null) {
            i = R.id.optionItemRow;
            LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(view, R.id.optionItemRow);
            if (linearLayout != null) {
                // The root view must itself be a LinearLayout, or this cast throws
                // ClassCastException.
                this.binding = new LabelTitleBinding((LinearLayout) view, sCMTextView, linearLayout);
                return;
            }
        }
        // Reached only when a lookup returned null; e.g. if optionItemRow is missing, its resource
        // name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
