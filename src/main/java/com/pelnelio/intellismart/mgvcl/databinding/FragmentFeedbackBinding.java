/*
 * Carries the feedback screen's views (cancel and next buttons, a container, the comment field and
 * the rating bar under a LinearLayout root) exactly as the constructor receives them; nothing here
 * looks views up or checks for null.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;

/**
 * Views of the feedback screen (fragment_feedback).
 */
public final class FragmentFeedbackBinding {
    public final LinearLayout root;
    public final SCMButton btnCancel;
    public final SCMButton btnNext;
    public final LinearLayout container;
    public final ExSCMEditText etComment;
    public final RatingBar ratingBar;

    public FragmentFeedbackBinding(LinearLayout root, SCMButton btnCancel, SCMButton btnNext, LinearLayout container, ExSCMEditText etComment, RatingBar ratingBar, int i) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnNext = btnNext;
        this.container = container;
        this.etComment = etComment;
        this.ratingBar = ratingBar;
    }
}
