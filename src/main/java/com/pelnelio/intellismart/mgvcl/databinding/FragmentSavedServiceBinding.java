/*
 * Holds typed references to the saved service requests screen's views, rooted at a LinearLayout: a
 * heading, a search bar, a search field, a search icon, a no-data text, a RecyclerView and a
 * submit button. Either inflate overload inflates fragment_saved_service and hands the root to
 * bind. bind looks up the seven children in field order through ViewFinder.findChildView. The
 * first lookup that returns null ends the search and raises a NullPointerException naming that id;
 * otherwise the constructor receives all seven views.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of the saved service requests screen (fragment_saved_service).
 */
public final class FragmentSavedServiceBinding {
    public final LinearLayout root;
    public final SCMTextView trackRequestHeading;
    public final LinearLayout searchbar;
    public final EditText searchEditText;
    public final IconTextView searchIcon;
    public final SCMTextView noDataText;
    public final RecyclerView recyclerView;
    public final SCMButton submitButton;

    public FragmentSavedServiceBinding(LinearLayout root, SCMTextView trackRequestHeading, LinearLayout searchbar, EditText searchEditText, IconTextView searchIcon, SCMTextView noDataText, RecyclerView recyclerView, SCMButton submitButton) {
        this.root = root;
        this.trackRequestHeading = trackRequestHeading;
        this.searchbar = searchbar;
        this.searchEditText = searchEditText;
        this.searchIcon = searchIcon;
        this.noDataText = noDataText;
        this.recyclerView = recyclerView;
        this.submitButton = submitButton;
    }

    /**
     * Inflates under parent without attaching; addView is never reached on this path, so parent
     * may be null here.
     */
    public static FragmentSavedServiceBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * Inflates with attach set to false so that inflate returns the layout's own root instead of
     * parent, then attaches by hand when asked; with attachToParent true, parent must not be null.
     */
    public static FragmentSavedServiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout's root must be a LinearLayout, since bind casts it after the lookups.
        View root = inflater.inflate(R.layout.fragment_saved_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds the views in field order; the first one missing is named in the NullPointerException.
     */
    public static FragmentSavedServiceBinding bind(View rootView) {
        // Keeps the id of the lookup in progress, so after a break it names the missing view.
        int id;
        // Breaking out of this labelled block skips the return and lands on the error path below,
        // which is reached only on failure.
        missingId: {            id = R.id.trackRequestHeading;
            SCMTextView trackRequestHeading = (SCMTextView) ViewFinder.findChildView(rootView, id);
            if (trackRequestHeading == null) {
                break missingId;
            }
            id = R.id.searchbar;
            LinearLayout searchbar = (LinearLayout) ViewFinder.findChildView(rootView, id);
            if (searchbar == null) {
                break missingId;
            }
            id = R.id.searchEditText;
            // Held as a plain EditText rather than an SCM widget; a view of another class with
            // this id fails the cast with ClassCastException, not the missing-view error.
            EditText searchEditText = (EditText) ViewFinder.findChildView(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }
            id = R.id.searchIcon;
            IconTextView searchIcon = (IconTextView) ViewFinder.findChildView(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }
            id = R.id.noDataText;
            SCMTextView noDataText = (SCMTextView) ViewFinder.findChildView(rootView, id);
            if (noDataText == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildView(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.submitButton;
            SCMButton submitButton = (SCMButton) ViewFinder.findChildView(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            // Reached only when all seven lookups found a view; the root cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            return new FragmentSavedServiceBinding((LinearLayout) rootView, trackRequestHeading, searchbar, searchEditText, searchIcon, noDataText, recyclerView, submitButton);
        }
        // Converts the saved id to its resource name; for example, a missing searchIcon yields a
        // name ending in id/searchIcon.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
