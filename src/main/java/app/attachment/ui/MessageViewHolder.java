/*
 * Builds a ViewHolder for a message row by finding eight child views under a LinearLayout root and
 * bundling them into a DatePickerBinding. The views are the divider, attachment list, top
 * container, space, date, detail, sender and web view. Each lookup runs only if the one before it
 * succeeded, so a missing view ends construction at that point.
 */
package app.attachment.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMTextView;

import app.db.dao.DatePickerBinding;

import app.storage.ViewFinder;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public final DatePickerBinding binding;

    public MessageViewHolder(View view) {
        super(view);
        // The id variable is updated before every lookup, so on failure it still holds the ID of
        // the view that came back null.
        int id = R.id.divider;
        View divider = ViewFinder.find(view, R.id.divider);
        if (divider != null) {
            // The root is cast before the later lookups, so a root that is not a LinearLayout
            // throws ClassCastException even when every child exists.
            LinearLayout linearLayout = (LinearLayout) view;
            id = R.id.rcvAttachments;
            RecyclerView rcvAttachments = (RecyclerView) ViewFinder.find(view, R.id.rcvAttachments);
            if (rcvAttachments != null) {
                id = R.id.rlTopContainer;
                RelativeLayout rlTopContainer = (RelativeLayout) ViewFinder.find(view, R.id.rlTopContainer);
                if (rlTopContainer != null) {
                    id = R.id.spaceView;
                    Space spaceView = (Space) ViewFinder.find(view, R.id.spaceView);
                    if (spaceView != null) {
                        id = R.id.tvMessageDate;
                        SCMTextView tvMessageDate = (SCMTextView) ViewFinder.find(view, R.id.tvMessageDate);
                        if (tvMessageDate != null) {
                            id = R.id.tvMessageDetail;
                            HtmlTextView tvMessageDetail = (HtmlTextView) ViewFinder.find(view, R.id.tvMessageDetail);
                            if (tvMessageDetail != null) {
                                id = R.id.tvMessageSender;
                                SCMTextView tvMessageSender = (SCMTextView) ViewFinder.find(view, R.id.tvMessageSender);
                                if (tvMessageSender != null) {
                                    id = R.id.wbMessageDetails;
                                    WebView wbMessageDetails = (WebView) ViewFinder.find(view, R.id.wbMessageDetails);
                                    if (wbMessageDetails != null) {
                                        // The root LinearLayout fills two argument slots, the
                                        // first and the third.
                                        binding = new DatePickerBinding(linearLayout, divider, linearLayout, rcvAttachments, rlTopContainer, spaceView, tvMessageDate, tvMessageDetail, tvMessageSender, wbMessageDetails, 11);
                                        return;
                                    }
                                }

                            }
                        }
                    }

                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the saved id into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
