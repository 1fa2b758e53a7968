/*
 * Builds a DetailScreenBinding for a card row of WaysToSaveAdapter2 by fetching each required
 * child view through ViewFinder.findChildViewById in a fixed order. Each lookup sits inside the
 * previous one's null check, so the chain goes deeper only while every view so far has been found.
 * When all are present, the binding is built and the constructor returns at once. Otherwise
 * control falls out of the nesting with id still holding the first missing view's id, and that id
 * becomes a NullPointerException naming the resource, so no holder exists without a binding.
 */
package app.demandresponse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.DetailScreenBinding;
import app.storage.ViewFinder;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scmimageloadinglib.view.SCMImageView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Final holder class; the adapter and the binding are both public, so callers read child views
 * straight from binding.
 */
public final class EnrollCardViewHolder extends RecyclerView.ViewHolder {
    /**
     * View-type value 0; StatusCardViewHolder declares the same value 0.
     */
    public static final int VIEW_TYPE = 0;
    /**
     * Assigned only on the success path just before return. Since the constructor throws on any
     * missing view, every constructed holder has a binding built from the root and 22 non-null
     * child views.
     */
    public final DetailScreenBinding binding;
    /**
     * Adapter given to the constructor, stored before any lookup begins.
     */
    public final WaysToSaveAdapter2 adapter;

    /**
     * Preconditions: view must be a CardView, because it is cast at the end. Each id must also
     * resolve to the exact widget class it is cast to, or a ClassCastException is thrown instead
     * of the missing-view error.
     */
    public EnrollCardViewHolder(WaysToSaveAdapter2 waysToSaveAdapter, View view) {
        super(view);
        this.adapter = waysToSaveAdapter;
        // id is overwritten before every lookup and never after a failure, so when the chain stops
        // it names the missing view. Example: if bottomLayout is found but contentLL is not, id
        // still equals R.id.contentLL at the throw. When several views are missing, only the first
        // in this order is reported.
        int id = R.id.bottomLayout;
        // A null result counts as missing; the nested block below is entered only when the view
        // exists.
        RelativeLayout bottomLayout = (RelativeLayout) ViewFinder.findChildViewById(view, id);
        if (bottomLayout != null) {
            id = R.id.contentLL;
            LinearLayout contentLL = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (contentLL != null) {
                id = R.id.enrollButton;
                SCMButton enrollButton = (SCMButton) ViewFinder.findChildViewById(view, id);
                if (enrollButton != null) {
                    id = R.id.enrollCountTv;
                    SCMTextView enrollCount = (SCMTextView) ViewFinder.findChildViewById(view, id);
                    if (enrollCount != null) {
                        id = R.id.enroll_rl;
                        RelativeLayout enrollLayout = (RelativeLayout) ViewFinder.findChildViewById(view, id);
                        if (enrollLayout != null) {
                            id = R.id.enrollTv;
                            SCMTextView enrollTv = (SCMTextView) ViewFinder.findChildViewById(view, id);
                            if (enrollTv != null) {
                                id = R.id.enrolledMessage;
                                SCMTextView enrolledMessage = (SCMTextView) ViewFinder.findChildViewById(view, id);
                                if (enrolledMessage != null) {
                                    id = R.id.lblTitle;
                                    SCMTextView programTitle = (SCMTextView) ViewFinder.findChildViewById(view, id);
                                    if (programTitle != null) {
                                        id = R.id.likeCountTv;
                                        SCMTextView likeCount = (SCMTextView) ViewFinder.findChildViewById(view, id);
                                        if (likeCount != null) {
                                            id = R.id.like_rl;
                                            RelativeLayout likeLayout = (RelativeLayout) ViewFinder.findChildViewById(view, id);
                                            if (likeLayout != null) {
                                                id = R.id.likeTv;
                                                SCMTextView likeTv = (SCMTextView) ViewFinder.findChildViewById(view, id);
                                                if (likeTv != null) {
                                                    id = R.id.llEnroll;
                                                    LinearLayout actionContainer = (LinearLayout) ViewFinder.findChildViewById(view, id);
                                                    if (actionContainer != null) {
                                                        id = R.id.llEnrolled;
                                                        LinearLayout enrolledContainer = (LinearLayout) ViewFinder.findChildViewById(view, id);
                                                        if (enrolledContainer != null) {
                                                            id = R.id.llSaveUpTo;
                                                            // Required to exist, but not kept in the binding
                                                            LinearLayout idEnrolledContainer = (LinearLayout) ViewFinder.findChildViewById(view, id);
                                                            // A null here aborts the whole binding, just as it
                                                            // does for the views that are kept.
                                                            if (idEnrolledContainer != null) {
                                                                id = R.id.shareBtn;
                                                                IconTextView mShareBtn = (IconTextView) ViewFinder.findChildViewById(view, id);
                                                                if (mShareBtn != null) {
                                                                    id = R.id.tvReadMore;
                                                                    SCMTextView tvReadMoreButton = (SCMTextView) ViewFinder.findChildViewById(view, id);
                                                                    if (tvReadMoreButton != null) {
                                                                        id = R.id.tvSaveUpTo;
                                                                        SCMTextView saveUpToText = (SCMTextView) ViewFinder.findChildViewById(view, id);
                                                                        if (saveUpToText != null) {
                                                                            id = R.id.tvSaveUpToCount;
                                                                            SCMTextView saveUpToCount = (SCMTextView) ViewFinder.findChildViewById(view, id);
                                                                            if (saveUpToCount != null) {
                                                                                id = R.id.tvSubTitle;
                                                                                // The subtitle id resolves to an HtmlTextView, not
                                                                                // an SCMTextView, so this cast must match the
                                                                                // layout's widget class.
                                                                                HtmlTextView description = (HtmlTextView) ViewFinder.findChildViewById(view, id);
                                                                                if (description != null) {
                                                                                    id = R.id.viewCountTv;
                                                                                    SCMTextView viewCount = (SCMTextView) ViewFinder.findChildViewById(view, id);
                                                                                    if (viewCount != null) {
                                                                                        id = R.id.view_rl;
                                                                                        RelativeLayout viewLayout = (RelativeLayout) ViewFinder.findChildViewById(view, id);
                                                                                        if (viewLayout != null) {
                                                                                            id = R.id.viewTv;
                                                                                            SCMTextView viewTv = (SCMTextView) ViewFinder.findChildViewById(view, id);
                                                                                            if (viewTv != null) {
                                                                                                id = R.id.waysToSaveImage;
                                                                                                // Last of the 23 lookups; reaching the block below
                                                                                                // means every required view exists.
                                                                                                SCMImageView bannerImage = (SCMImageView) ViewFinder.findChildViewById(view, id);
                                                                                                if (bannerImage != null) {
                                                                                                    // Arguments follow lookup order: the root cast to
                                                                                                    // CardView, then 22 children, leaving out the
                                                                                                    // llSaveUpTo view. Adding a required view takes a
                                                                                                    // new lookup, a new nested check and an argument in
                                                                                                    // the matching position of DetailScreenBinding.
                                                                                                    this.binding = new DetailScreenBinding(
                                                                                                            (CardView) view, bottomLayout, contentLL, enrollButton, enrollCount, enrollLayout, enrollTv, enrolledMessage, programTitle,
                                                                                                            likeCount, likeLayout, likeTv, actionContainer, enrolledContainer, mShareBtn, tvReadMoreButton, saveUpToText, saveUpToCount, description, viewCount, viewLayout, viewTv, bannerImage
                                                                                                    );
                                                                                                    // Returning here skips the error code below, which
                                                                                                    // runs only when some lookup returned null.
                                                                                                    return;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName gives the full package:type/entry name of the failing id, so the message
        // points at the exact layout view.
        String resName = view.getResources().getResourceName(id);
        // The exception is not caught here, so it reaches whoever constructs the holder.
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
