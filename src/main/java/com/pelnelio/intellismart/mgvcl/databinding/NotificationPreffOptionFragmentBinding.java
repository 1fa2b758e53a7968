/*
 * Holds the views of the notification preference overview as public final fields, filled by the
 * constructor in parameter order. Nothing here looks views up or checks them for null. Whoever
 * calls the constructor decides what each field holds.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of the notification preference overview (notification_preff_option_fragment).
 */
public final class NotificationPreffOptionFragmentBinding {
    /**
     * Root of the screen; there is no getter, so callers read this field directly.
     */
    public final CoordinatorLayout root;
    public final SCMTextView billingtv;
    /**
     * The quiet hours views are this container, the two icons, lblQuietHours and tvQuietHours,
     * which the constructor takes last, after the ll rows.
     */
    public final ConstraintLayout clQuietHours;
    public final IconTextView icMoreQuietHours;
    public final IconTextView icQuietHours;
    public final SCMTextView lblQuietHours;
    /**
     * The nine ll fields share the type LinearLayout, so the compiler cannot tell their
     * constructor arguments apart.
     */
    public final LinearLayout llBillingPayments;
    public final LinearLayout llBudget;
    public final LinearLayout llConnectMe;
    public final LinearLayout llDR;
    public final LinearLayout llHighUsageAlert;
    public final LinearLayout llLeakAlert;
    public final LinearLayout llOutageNotifications;
    public final LinearLayout llPPI;
    public final LinearLayout llServices;
    public final SCMTextView tvQuietHours;

    /**
     * Several parameters share a type: nine LinearLayouts, three SCMTextViews and two
     * IconTextViews. Passing two of the same type in swapped order still compiles, but the wrong
     * row ends up under each name.
     */
    public NotificationPreffOptionFragmentBinding(CoordinatorLayout root, SCMTextView billingtv, ConstraintLayout clQuietHours, IconTextView icMoreQuietHours, IconTextView icQuietHours, SCMTextView lblQuietHours, LinearLayout llBillingPayments, LinearLayout llBudget, LinearLayout llConnectMe, LinearLayout llDR, LinearLayout llHighUsageAlert, LinearLayout llLeakAlert, LinearLayout llOutageNotifications, LinearLayout llPPI, LinearLayout llServices, SCMTextView tvQuietHours) {
        this.root = root;
        this.billingtv = billingtv;
        this.clQuietHours = clQuietHours;
        this.icMoreQuietHours = icMoreQuietHours;
        this.icQuietHours = icQuietHours;
        this.lblQuietHours = lblQuietHours;
        this.llBillingPayments = llBillingPayments;
        this.llBudget = llBudget;
        this.llConnectMe = llConnectMe;
        this.llDR = llDR;
        this.llHighUsageAlert = llHighUsageAlert;
        this.llLeakAlert = llLeakAlert;
        this.llOutageNotifications = llOutageNotifications;
        this.llPPI = llPPI;
        this.llServices = llServices;
        this.tvQuietHours = tvQuietHours;
    }
}
