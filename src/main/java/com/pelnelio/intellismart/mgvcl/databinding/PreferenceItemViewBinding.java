/*
 * Binds one preference row's eltInput field and icAddRemove icon. inflate builds the row detached,
 * attaches it when asked, then calls bind. bind finds both views with ViewFinder.findChildView,
 * casts them, and throws a NullPointerException naming the first missing id. The row's root must
 * be a LinearLayout for the final cast.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;

/**
 * Views of one contact row of the notification preferences (preference_item_view).
 */
public final class PreferenceItemViewBinding {
    /**
     * Root of the row; there is no getter, so callers read this field.
     */
    public final LinearLayout root;
    public final ExSCMEditText eltInput;
    public final IconTextView icAddRemove;

    /**
     * Public and unchecked; arguments are stored as given, null included.
     */
    public PreferenceItemViewBinding(LinearLayout root, ExSCMEditText eltInput, IconTextView icAddRemove) {
        this.root = root;
        this.eltInput = eltInput;
        this.icAddRemove = icAddRemove;
    }

    public static PreferenceItemViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.preference_item_view, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds the views in field order; the first one missing is named in the NullPointerException.
     */
    public static PreferenceItemViewBinding bind(View rootView) {
        // Holds the id being looked up, so after a break the throw names the missing view.
        int id;
        missingId: {            id = R.id.eltInput;
            // The cast runs before the null check, so a view of the wrong type throws
            // ClassCastException rather than the missing-view exception.
            ExSCMEditText eltInput = (ExSCMEditText) ViewFinder.findChildView(rootView, id);
            if (eltInput == null) {
                break missingId;
            }
            id = R.id.icAddRemove;
            IconTextView icAddRemove = (IconTextView) ViewFinder.findChildView(rootView, id);
            if (icAddRemove == null) {
                break missingId;
            }
            // Reached only when both views were found; a root that is not a LinearLayout throws
            // ClassCastException here.
            return new PreferenceItemViewBinding((LinearLayout) rootView, eltInput, icAddRemove);
        }
        String missingName = rootView.getResources().getResourceName(id);
        // The message is built with + rather than concat, but the text matches the other bind
        // methods.
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
