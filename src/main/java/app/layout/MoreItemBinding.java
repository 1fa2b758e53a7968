/*
 * Binds an already inflated row view to its title and subtitle texts, checking in turn for the
 * icon, the title and the subtitle. It throws a NullPointerException naming the first one missing.
 */
package app.layout;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.storage.ViewFinder;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class MoreItemBinding {
    public final ConstraintLayout rootLayout;
    public final SCMTextView titleView;
    public final SCMTextView subtitleView;

    public static MoreItemBinding bind(View view) {
        String resourceName;
        // The icon must exist for bind to succeed, though only the two texts end up in the
        // binding.
        IconTextView moreIcon = (IconTextView) ViewFinder.find(view, R.id.icMore);
        if (moreIcon == null) {
            resourceName = view.getResources().getResourceName(R.id.icMore);
        } else {
            SCMTextView titleText = (SCMTextView) ViewFinder.find(view, R.id.lblTitle);
            if (titleText != null) {
                SCMTextView subtitleText = (SCMTextView) ViewFinder.find(view, R.id.tvSubTitle);
                if (subtitleText != null) {
                    // The row view itself must be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    return new MoreItemBinding((ConstraintLayout) view, titleText, subtitleText);
                }
                resourceName = view.getResources().getResourceName(R.id.tvSubTitle);
            } else {
                resourceName = view.getResources().getResourceName(R.id.lblTitle);
            }
        }
        // resourceName is always set by one of the three failure branches before this point, so
        // the message names exactly one missing ID.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        throw nullPointerException;
    }

    public MoreItemBinding(ConstraintLayout rootView, SCMTextView lblTitle, SCMTextView tvSubTitle) {
        this.rootLayout = rootView;
        this.titleView = lblTitle;
        this.subtitleView = tvSubTitle;
    }
}
