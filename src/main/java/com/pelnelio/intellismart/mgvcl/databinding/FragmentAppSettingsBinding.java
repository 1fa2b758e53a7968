/*
 * Binds the app settings screen. inflate builds the layout, and bind looks up eighteen child
 * views, from the coordinator container through the panels, switches and save button, then passes
 * them with the root to the constructor. The lookups run in field order; the first null stops the
 * search, and the shared error path throws NullPointerException with that view's resource name.
 * Unlike the other bind methods in this package, the root is kept as a plain View and never cast,
 * so any root type is accepted.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMSwitchButton;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of the app settings screen (fragment_app_settings).
 */
public final class FragmentAppSettingsBinding {
    /**
     * Typed as View because bind passes rootView through uncast; callers needing a layout type
     * must cast it themselves.
     */
    public final View root;
    public final CoordinatorLayout container;
    public final LinearLayout summaryLayout;
    public final LinearLayout configPaymentLayout;
    public final LinearLayout languageLayout;
    public final LinearLayout touchIdLayout;
    public final LinearLayout headerPanel;
    public final LinearLayout contentPanel;
    public final SCMTextView dateePanel;
    public final SCMTextView codeInputPanel;
    public final SCMTextView notesPanel;
    public final ConstraintLayout clPreferredLanguage;
    public final LinearLayout llLocationSetting;
    public final LinearLayout llTouchID;
    public final LinearLayout llNewUsages;
    public final SCMSwitchButton footerPanel;
    public final SCMSwitchButton bottomPanel;
    public final SCMSwitchButton imageHolder;
    public final SCMButton saveButton;

    /**
     * Arguments follow the field order exactly, and many share a type. Swapping two LinearLayout,
     * SCMTextView or SCMSwitchButton arguments compiles but binds the wrong views.
     */
    public FragmentAppSettingsBinding(View root, CoordinatorLayout container, LinearLayout summaryLayout, LinearLayout configPaymentLayout, LinearLayout languageLayout, LinearLayout touchIdLayout, LinearLayout headerPanel, LinearLayout contentPanel, SCMTextView dateePanel, SCMTextView codeInputPanel, SCMTextView notesPanel, ConstraintLayout clPreferredLanguage, LinearLayout llLocationSetting, LinearLayout llTouchID, LinearLayout llNewUsages, SCMSwitchButton footerPanel, SCMSwitchButton bottomPanel, SCMSwitchButton imageHolder, SCMButton saveButton) {
        this.root = root;
        this.container = container;
        this.summaryLayout = summaryLayout;
        this.configPaymentLayout = configPaymentLayout;
        this.languageLayout = languageLayout;
        this.touchIdLayout = touchIdLayout;
        this.headerPanel = headerPanel;
        this.contentPanel = contentPanel;
        this.dateePanel = dateePanel;
        this.codeInputPanel = codeInputPanel;
        this.notesPanel = notesPanel;
        this.clPreferredLanguage = clPreferredLanguage;
        this.llLocationSetting = llLocationSetting;
        this.llTouchID = llTouchID;
        this.llNewUsages = llNewUsages;
        this.footerPanel = footerPanel;
        this.bottomPanel = bottomPanel;
        this.imageHolder = imageHolder;
        this.saveButton = saveButton;
    }

    public static FragmentAppSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so parent supplies only layout parameters; when attachToParent is true
        // the view is added below, so parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_app_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds the views in field order; the first one missing is named in the NullPointerException.
     */
    public static FragmentAppSettingsBinding bind(View rootView) {
        int id;
        // Each step sets id before its lookup, so when a break leaves the block, id names exactly
        // the missing view. For example, if llTouchID is absent, the message names llTouchID and
        // the five lookups after it never run.
        missingId: {            id = R.id.container;
            // A null from ViewFinder.findChildView counts as missing. A found view of the wrong
            // class instead fails the cast with ClassCastException, which bypasses the
            // missing-view message.
            CoordinatorLayout container = (CoordinatorLayout) ViewFinder.findChildView(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.summaryLayout;
            LinearLayout summaryLayout = (LinearLayout) ViewFinder.findChildView(rootView, id);
            if (summaryLayout == null) {
                break missingId;
            }
            id = R.id.configPaymentLayout;
            LinearLayout configPaymentLayout = (LinearLayout) ViewFinder.findChildView(rootView, id);
            if (configPaymentLayout == null) {
                break missingId;
            }
            id = R.id.languageLayout;
            LinearLayout languageLayout = (LinearLayout) ViewFinder.findChildView(rootView, id);
            if (languageLayout == null) {
                break missingId;
            }
            id = R.id.touchIdLayout;
            LinearLayout touchIdLayout = (LinearLayout) ViewFinder.findChildView(rootView, id);
            if (touchIdLayout == null) {
                break missingId;
            }
            id = R.id.headerPanel;
            LinearLayout headerPanel = (LinearLayout) ViewFinder.findChildView(rootView, id);
            if (headerPanel == null) {
                break missingId;
            }
            id = R.id.contentPanel;
            LinearLayout contentPanel = (LinearLayout) ViewFinder.findChildView(rootView, id);
            if (contentPanel == null) {
                break missingId;
            }
            id = R.id.dateePanel;
            // The three text panels are cast to SCMTextView, so the layout must declare that
            // widget, or a subclass of it, under these ids.
            SCMTextView dateePanel = (SCMTextView) ViewFinder.findChildView(rootView, id);
            if (dateePanel == null) {
                break missingId;
            }
            id = R.id.codeInputPanel;
            SCMTextView codeInputPanel = (SCMTextView) ViewFinder.findChildView(rootView, id);
            if (codeInputPanel == null) {
                break missingId;
            }
            id = R.id.notesPanel;
            SCMTextView notesPanel = (SCMTextView) ViewFinder.findChildView(rootView, id);
            if (notesPanel == null) {
                break missingId;
            }
            id = R.id.clPreferredLanguage;
            ConstraintLayout clPreferredLanguage = (ConstraintLayout) ViewFinder.findChildView(rootView, id);
            if (clPreferredLanguage == null) {
                break missingId;
            }
            id = R.id.llLocationSetting;
            LinearLayout llLocationSetting = (LinearLayout) ViewFinder.findChildView(rootView, id);
            if (llLocationSetting == null) {
                break missingId;
            }
            id = R.id.llTouchID;
            LinearLayout llTouchID = (LinearLayout) ViewFinder.findChildView(rootView, id);
            if (llTouchID == null) {
                break missingId;
            }
            id = R.id.llNewUsages;
            LinearLayout llNewUsages = (LinearLayout) ViewFinder.findChildView(rootView, id);
            if (llNewUsages == null) {
                break missingId;
            }
            id = R.id.footerPanel;
            // The three switches share one type, so reordering these lookups or their constructor
            // arguments would not be caught at compile time.
            SCMSwitchButton footerPanel = (SCMSwitchButton) ViewFinder.findChildView(rootView, id);
            if (footerPanel == null) {
                break missingId;
            }
            id = R.id.bottomPanel;
            SCMSwitchButton bottomPanel = (SCMSwitchButton) ViewFinder.findChildView(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }
            id = R.id.imageHolder;
            SCMSwitchButton imageHolder = (SCMSwitchButton) ViewFinder.findChildView(rootView, id);
            if (imageHolder == null) {
                break missingId;
            }
            id = R.id.saveButton;
            SCMButton saveButton = (SCMButton) ViewFinder.findChildView(rootView, id);
            if (saveButton == null) {
                break missingId;
            }
            // rootView is passed as is and becomes the root field without any type check.
            return new FragmentAppSettingsBinding(rootView, container, summaryLayout, configPaymentLayout, languageLayout, touchIdLayout, headerPanel, contentPanel, dateePanel, codeInputPanel, notesPanel, clPreferredLanguage, llLocationSetting, llTouchID, llNewUsages, footerPanel, bottomPanel, imageHolder, saveButton);
        }
        // Reached only by a break, so id is the first id whose lookup returned null.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
