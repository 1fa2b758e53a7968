/*
 * Carries the email filter sheet's views (a coordinator root, the card, the close icon and the
 * email list) exactly as the constructor receives them; nothing here looks views up or checks them
 * for null, so the builder decides what each field holds.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.IconTextView;

/**
 * Views of the inbox's email filter sheet, found in the inbox layout.
 */
public final class EmailFilterSheetBinding {
    public final CoordinatorLayout root;
    public final CardView cvEmailFilter;
    public final IconTextView icClose;
    public final RecyclerView rcvEmails;

    public EmailFilterSheetBinding(CoordinatorLayout root, CardView cvEmailFilter, IconTextView icClose, RecyclerView rcvEmails, int i) {
        this.root = root;
        this.cvEmailFilter = cvEmailFilter;
        this.icClose = icClose;
        this.rcvEmails = rcvEmails;
    }
}
