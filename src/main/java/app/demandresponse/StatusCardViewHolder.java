/*
 * Builds a MapTypeSheetBinding for a status card row of WaysToSaveAdapter by fetching seven
 * required child views in a fixed order through ViewFinder.findChildViewById. Each lookup is
 * nested inside the previous null check, so the first missing view stops the chain with its id
 * still in id. The constructor then throws a NullPointerException naming that resource. With every
 * view present, the binding is built and the constructor returns.
 */
package app.demandresponse;

import android.support.v4.media.MapTypeSheetBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.ViewFinder;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scmimageloadinglib.view.SCMImageView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class StatusCardViewHolder extends RecyclerView.ViewHolder {
    /**
     * Same view-type value 0 as EnrollCardViewHolder.
     */
    public static final int VIEW_TYPE = 0;
    public final MapTypeSheetBinding binding;
    /**
     * Adapter given to the constructor, stored before any lookup.
     */
    public final WaysToSaveAdapter adapter;

    public StatusCardViewHolder(WaysToSaveAdapter waysToSaveAdapter, View view) {
        super(view);
        this.adapter = waysToSaveAdapter;
        // id is reset before each lookup, so the error below names the first missing view; if
        // contentLL is absent, id still equals R.id.contentLL.
        int id = R.id.bottomLayout;
        RelativeLayout bottomLayout = (RelativeLayout) ViewFinder.findChildViewById(view, id);
        if (bottomLayout != null) {
            id = R.id.contentLL;
            LinearLayout contentLL = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (contentLL != null) {
                id = R.id.icon;
                SCMImageView variantIcon = (SCMImageView) ViewFinder.findChildViewById(view, id);
                if (variantIcon != null) {
                    id = R.id.lblTitle;
                    SCMTextView lblTitle = (SCMTextView) ViewFinder.findChildViewById(view, id);
                    if (lblTitle != null) {
                        id = R.id.statusButton;
                        SCMButton statusButton = (SCMButton) ViewFinder.findChildViewById(view, id);
                        if (statusButton != null) {
                            id = R.id.tvReadMore;
                            SCMTextView readMoreButton = (SCMTextView) ViewFinder.findChildViewById(view, id);
                            if (readMoreButton != null) {
                                id = R.id.tvSubTitle;
                                HtmlTextView statusMessage = (HtmlTextView) ViewFinder.findChildViewById(view, id);
                                if (statusMessage != null) {
                                    // Arguments follow lookup order after the root, which must be
                                    // a CardView or the cast throws.
                                    this.binding = new MapTypeSheetBinding(
                                            (CardView) view, bottomLayout, contentLL,
                                            variantIcon, lblTitle, statusButton,
                                            readMoreButton, statusMessage, 16
                                    );
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null.
        String resName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
