/*
 * Builds the view holder for one info card row and binds the card's child views by id when it is
 * created. Children are looked up in a fixed order, and the first one that is missing stops
 * construction with an exception naming its id. When all four are present they are wrapped in a
 * FragmentBinding, which is kept together with the adapter passed in.
 */
package app.altaza;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.ViewFinder;

import binding.FragmentBinding;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class InfoCardViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_TYPE = 0;
    public final UsageTopValueAdapter listener;
    public final FragmentBinding binding;

    public InfoCardViewHolder(UsageTopValueAdapter listener, View view) {
        super(view);
        this.listener = listener;
        // missingId always holds the id being looked up at that moment, so whichever lookup
        // returns null is the one the exception reports.
        int missingId = R.id.btnInfo;
        IconTextView infoButton = (IconTextView) ViewFinder.findChildViewById(view, R.id.btnInfo);
        if (infoButton != null) {
            // The root view is the card itself, and it is passed to the binding twice: once as the
            // root and once as the card.
            CardView cardView = (CardView) view;
            missingId = R.id.subTitle;
            SCMTextView subTitle = (SCMTextView) ViewFinder.findChildViewById(view, R.id.subTitle);
            if (subTitle != null) {
                missingId = R.id.subTitle2;
                SCMTextView subTitle2 = (SCMTextView) ViewFinder.findChildViewById(view, R.id.subTitle2);
                if (subTitle2 != null) {
                    missingId = R.id.title;
                    SCMTextView title = (SCMTextView) ViewFinder.findChildViewById(view, R.id.title);
                    if (title != null) {
                        this.binding = new FragmentBinding(cardView, infoButton, cardView, subTitle, subTitle2, title, 28);
                        return;
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full name, such as package:id/subTitle, so
        // the message is readable.
        String name = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
