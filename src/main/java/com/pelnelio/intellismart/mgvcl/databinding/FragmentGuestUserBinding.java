/*
 * Holds typed references to the guest users screen's views, rooted at a CoordinatorLayout; there
 * is no inflate or bind, so the caller finds each view and passes it to the constructor.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.EnrollCardBinding;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of the guest users screen (fragment_guest_user).
 */
public final class FragmentGuestUserBinding {
    public final CoordinatorLayout root;
    public final SCMButton btnInviteUser;
    public final ConstraintLayout clGuestUsers;
    /**
     * A nested binding for an included layout rather than a view, so the views inside it are
     * reached through this object.
     */
    public final EnrollCardBinding clNoGuestUsers;
    public final CoordinatorLayout container;
    public final RecyclerView rcvGuestUser;
    public final SCMTextView tvInviteDesc;

    public FragmentGuestUserBinding(CoordinatorLayout root, SCMButton btnInviteUser, ConstraintLayout clGuestUsers, EnrollCardBinding clNoGuestUsers, CoordinatorLayout container, RecyclerView rcvGuestUser, SCMTextView tvInviteDesc, int i) {
        this.root = root;
        this.btnInviteUser = btnInviteUser;
        this.clGuestUsers = clGuestUsers;
        this.clNoGuestUsers = clNoGuestUsers;
        this.container = container;
        this.rcvGuestUser = rcvGuestUser;
        this.tvInviteDesc = tvInviteDesc;
    }

    /**
     * Returns the root field, not container, even though both are typed CoordinatorLayout.
     */
    public CoordinatorLayout getRoot() {
        return root;
    }
}
