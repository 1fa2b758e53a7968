/*
 * Holds typed references to the message detail screen's views, rooted at a CoordinatorLayout: the
 * topic, subject and reference number texts, a RecyclerView for the thread, and a reply button.
 * There is no inflate, bind or getRoot, so the caller must find the views, pass them in and read
 * them through the fields.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of the message detail screen (fragment_message_detail).
 */
public final class FragmentMessageDetailBinding {
    public final CoordinatorLayout root;
    public final SCMButton btnReply;
    public final ConstraintLayout clContentContainer;
    public final ConstraintLayout clTopContainer;
    /**
     * A field separate from root though of the same type, so the two may refer to different
     * CoordinatorLayouts.
     */
    public final CoordinatorLayout container;
    public final RecyclerView rcvMessageThread;
    public final SCMTextView tvMessageRefNumber;
    public final SCMTextView tvMessageSubject;
    public final SCMTextView tvMessageTopic;

    /**
     * Arguments follow field order; the three SCMTextView arguments share a type, so swapping two
     * of them compiles but binds the wrong text.
     */
    public FragmentMessageDetailBinding(CoordinatorLayout root, SCMButton btnReply, ConstraintLayout clContentContainer, ConstraintLayout clTopContainer, CoordinatorLayout container, RecyclerView rcvMessageThread, SCMTextView tvMessageRefNumber, SCMTextView tvMessageSubject, SCMTextView tvMessageTopic, int i) {
        this.root = root;
        this.btnReply = btnReply;
        this.clContentContainer = clContentContainer;
        this.clTopContainer = clTopContainer;
        this.container = container;
        this.rcvMessageThread = rcvMessageThread;
        this.tvMessageRefNumber = tvMessageRefNumber;
        this.tvMessageSubject = tvMessageSubject;
        this.tvMessageTopic = tvMessageTopic;
    }
}
