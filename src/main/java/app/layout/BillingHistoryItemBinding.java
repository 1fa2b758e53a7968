package app.layout;

import android.widget.LinearLayout;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of one billing history row (billing_history_list_item), in the slots the row delegates
 * read: headers the date, uri the amount, correlationId the due date and payload the arrow.
 */
public final class BillingHistoryItemBinding {
    public final LinearLayout root;
    public final IconTextView payload;
    public final SCMTextView correlationId;
    public final SCMTextView uri;
    public final SCMTextView headers;

    public BillingHistoryItemBinding(LinearLayout root, IconTextView payload, SCMTextView correlationId,
                                     SCMTextView uri, SCMTextView headers) {
        this.root = root;
        this.payload = payload;
        this.correlationId = correlationId;
        this.uri = uri;
        this.headers = headers;
    }
}
