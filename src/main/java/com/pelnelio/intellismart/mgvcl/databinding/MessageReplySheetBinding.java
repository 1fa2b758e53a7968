/*
 * Groups the views of the message reply sheet as public final fields, each set once by the
 * constructor. There is no lookup or null check here: whoever calls the constructor finds the
 * views and decides what each field holds.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import http.ViewBindingHolder;

/**
 * Views of the reply sheet on the message detail screen.
 */
public final class MessageReplySheetBinding {
    /**
     * Root of the sheet; there is no getter, so callers read this field directly.
     */
    public final CoordinatorLayout root;
    public final IconTextView attachmentInfoIcon;
    public final SCMButton btnCancel;
    public final SCMButton btnSend;
    public final CardView cvMessageReply;
    public final ExSCMEditText eltMessage;
    /**
     * The add-attachment part of the sheet, held as a ViewBindingHolder rather than as a single
     * view.
     */
    public final ViewBindingHolder layoutAddAttachment;
    public final ConstraintLayout llAttachmentContainer;
    public final RecyclerView rcvAttachments;

    /**
     * Arguments are stored as given with no checks, so a field is null whenever the caller passes
     * null for it.
     */
    public MessageReplySheetBinding(CoordinatorLayout root, IconTextView attachmentInfoIcon, SCMButton btnCancel, SCMButton btnSend, CardView cvMessageReply, ExSCMEditText eltMessage, ViewBindingHolder layoutAddAttachment, ConstraintLayout llAttachmentContainer, RecyclerView rcvAttachments, int i) {
        this.root = root;
        this.attachmentInfoIcon = attachmentInfoIcon;
        this.btnCancel = btnCancel;
        this.btnSend = btnSend;
        this.cvMessageReply = cvMessageReply;
        this.eltMessage = eltMessage;
        this.layoutAddAttachment = layoutAddAttachment;
        this.llAttachmentContainer = llAttachmentContainer;
        this.rcvAttachments = rcvAttachments;
    }
}
