/*
 * Holds one screen's root and ten views in fixed slots, and exposes them under the names each
 * layout gives them, so one class serves several layouts. The typed getters cast their slot on
 * each read. Calling one for a layout other than the one that built the binding throws
 * ClassCastException at that call, not at construction. The kind 9 and kind 14 getters return the
 * slot as Any and leave the cast to the caller. Several names read the same slot, so they always
 * return the same object.
 */
package bindings

import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import com.google.android.material.chip.ChipGroup
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * Root and ten views of one screen, kept in the order they were found. [kind] names the layout:
 * 13 the last pre-login onboarding page (fragment_prelogin_pagefive), 9 the e-bill delivery
 * dialog (fragment_ebill_edit_dialog), 14 the enrolled payment plan card.
 */
class CalendarBinding(
    @JvmField val root: ViewGroup,
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val third: Any,
    @JvmField val fourth: Any,
    @JvmField val fifth: Any,
    @JvmField val sixth: Any,
    @JvmField val seventh: Any,
    @JvmField val eighth: Any,
    @JvmField val ninth: Any,
    @JvmField val tenth: Any,
    @JvmField val kind: Int
) {
    /** The same views under a root found as a plain view; it must be a ViewGroup. */
    constructor(
        root: android.view.View, first: Any, second: Any, third: Any, fourth: Any, fifth: Any,
        sixth: Any, seventh: Any, eighth: Any, ninth: Any, tenth: Any, kind: Int
    ) : this(root as ViewGroup, first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth, kind)

    // kind 13: fragment_prelogin_pagefive
    val btnLogin: SCMButton
        get() = first as SCMButton
    val ivTutorialImage: AppCompatImageView
        get() = second as AppCompatImageView
    val layoutOnboardingIndicators: LinearLayout
        get() = third as LinearLayout
    val llNoAccount: LinearLayout
        get() = fourth as LinearLayout
    val tutorialcardview: CardView
        get() = fifth as CardView
    val tvContinueAsGuest: SCMTextView
        get() = sixth as SCMTextView
    val tvDontHaveAccount: SCMTextView
        get() = seventh as SCMTextView
    val tvPageTitle: SCMTextView
        get() = eighth as SCMTextView
    val tvRegisterNow: SCMTextView
        get() = ninth as SCMTextView
    /**
     * Kinds 13 and 16 both cast the tenth slot to SCMTextView, so either layout must put a text
     * view there.
     */
    val tvor: SCMTextView
        get() = tenth as SCMTextView

    // kind 9: fragment_ebill_edit_dialog
    val btnDone: Any
        get() = first
    val cancel: Any
        get() = second
    val chkUseForAllPayment: Any
        get() = third
    /**
     * Kind 9 has no getter for the fourth slot, so eltTextField skips to the fifth; the builder
     * must place the views to match.
     */
    val eltTextField: Any
        get() = fifth
    val rbLanneTra: Any
        get() = sixth
    val rbPaper: Any
        get() = seventh
    val rgAddress: Any
        get() = eighth
    val tvAddress: Any
        get() = ninth
    val txtEmailHelperText: Any
        get() = tenth
    // Other names the delivery submit reads these under.
    val paperRadio: Any
        get() = rbPaper
    /**
     * These read through the kind 9 names, so moving rbPaper or chkUseForAllPayment to another
     * slot moves these too.
     */
    val allAccountsCheck: Any
        get() = chkUseForAllPayment

    // kind 14: the enrolled payment plan card
    val btnCancel: Any
        get() = first
    /**
     * Kind 14 has no getter for the second slot; rcvInstallments reads the third.
     */
    val rcvInstallments: Any
        get() = third
    val tncAgreement: Any
        get() = fourth
    val tncContainer: Any
        get() = fifth
    val tvAmount: Any
        get() = sixth
    val tvCreatedOn: Any
        get() = seventh
    val tvPaymentFrequency: Any
        get() = eighth
    val tvTitleDesc: Any
        get() = ninth
    val tvTnC: Any
        get() = tenth

    // kind 16: the ways-to-save sort sheet
    val btnApply: SCMButton
        get() = first as SCMButton
    val cbSortAtoZ: SCMRadioButton
        get() = third as SCMRadioButton
    val cbSortZtoA: SCMRadioButton
        get() = fourth as SCMRadioButton
    /**
     * cgAccountType and chipGroup both cast the fifth slot, so they return the same ChipGroup.
     */
    val cgAccountType: ChipGroup
        get() = fifth as ChipGroup
    val chipGroup: ChipGroup
        get() = fifth as ChipGroup
    val tvFilterTipsBy: SCMTextView
        get() = tenth as SCMTextView
    /**
     * applyButton, firstRadio and secondRadio give btnApply, cbSortAtoZ and cbSortZtoA under other
     * names; cancelButton adds the second slot.
     */
    val applyButton: SCMButton
        get() = first as SCMButton
    val cancelButton: SCMButton
        get() = second as SCMButton
    val firstRadio: SCMRadioButton
        get() = third as SCMRadioButton
    val secondRadio: SCMRadioButton
        get() = fourth as SCMRadioButton
    val closeIcon: IconTextView
        get() = ninth as IconTextView

    // kind 5: the demand response filter sheet
    val calendarView: CalendarView
        get() = third as CalendarView
    val campaignLayout: LinearLayout
        get() = seventh as LinearLayout
    val campaignText: SCMTextView
        get() = tenth as SCMTextView
    /**
     * clearButton reads the second slot, the same object that kind 9 calls cancel and kind 16
     * calls cancelButton.
     */
    val clearButton: SCMButton
        get() = second as SCMButton
}
