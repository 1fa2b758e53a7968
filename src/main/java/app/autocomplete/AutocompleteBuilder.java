/*
 * Collects an input field, presenter, listener, filter, background and elevation, then build()
 * wires them into a new AutoCompleteWatcher and its popup. build() needs a source and a presenter,
 * and falls back to a default filter. It sizes the popup from the presenter and attaches the
 * watcher to the field's text as both a span and a text listener. It links the presenter back
 * through a DataHolder, then resets the builder's fields. The getter and setter pairs are other
 * names for the same fields.
 */
package app.autocomplete;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.core.view.GravityCompat;

import app.compat.DismissAdapter;
import app.ui.util.DataHolder;

import parser.DemandResponseParser;

import sizing.PopupSizing;

public final class AutocompleteBuilder {
    public AutocompleteListener listener;
    public Drawable background;
    /**
     * Optional; if it is null at build time, build substitutes a DemandResponseParser(0).
     */
    public ItemFilter filter;
    public EditText source;
    public AutocompletePresenter presenter;
    /**
     * Elevation in dp; it starts at 0 in a new builder.
     */
    public float elevation;

    // Other names callers use for presenter.
    public AutocompletePresenter getDataSource() {
        return presenter;
    }

    public void setDataSource(AutocompletePresenter presenter) {
        this.presenter = presenter;
    }

    public AutocompletePresenter getAdapter() {
        return presenter;
    }

    public void setAdapter(AutocompletePresenter presenter) {
        this.presenter = presenter;
    }

    // Other names callers use for listener.
    public AutocompleteListener getItemClickListener() {
        return listener;
    }

    public void setItemClickListener(AutocompleteListener listener) {
        this.listener = listener;
    }

    public AutocompleteListener getCallback() {
        return listener;
    }

    public void setCallback(AutocompleteListener listener) {
        this.listener = listener;
    }

    /** Builds the autocomplete, as build() does. */
    public AutoCompleteWatcher show() {
        return build();
    }

    public EditText getInputField() {
        return source;
    }

    public void setInputField(EditText inputField) {
        this.source = inputField;
    }

    public final AutoCompleteWatcher build() {
        EditText source = this.source;
        // Both required checks run before any field changes, so a failed build leaves the builder
        // untouched.
        if (source == null) {
            throw new RuntimeException("Autocomplete needs a source!");
        }
        AutocompletePresenter presenter = this.presenter;
        if (presenter == null) {
            throw new RuntimeException("Autocomplete needs a presenter!");
        }
        if (this.filter == null) {
            this.filter = new DemandResponseParser(0);
        }
        AutoCompleteWatcher watcher = new AutoCompleteWatcher();
        // lastText starts as the four-letter string "null", not a null reference.
        watcher.lastText = "null";
        watcher.queryProvider = filter;
        watcher.listHolder = presenter;
        watcher.listener = listener;
        watcher.editText = source;

        AutoCompletePopup popup = new AutoCompletePopup(source.getContext());
        watcher.popup = popup;
        popup.anchorView = source;
        popup.gravity = GravityCompat.START;

        PopupWindow popupWindow = popup.popupWindow;
        // The popup is not focusable, so the EditText keeps focus and keyboard input while the
        // popup shows.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(background);

        // Example: 6 dp at a density of 2 becomes 12 px.
        float elevationPx = TypedValue.applyDimension(
            android.util.TypedValue.COMPLEX_UNIT_DIP,
            elevation,
            source.getContext().getResources().getDisplayMetrics());
        popupWindow.setElevation(elevationPx);

        PopupSizing sizing = presenter.getSizing();
        popup.height = sizing.height;
        popup.width = sizing.width;
        // Limits apply only when positive; zero or less keeps the popup's own value.
        if (sizing.widthLimit > 0) {
            popup.widthLimit = sizing.widthLimit;
        }
        if (sizing.heightLimit > 0) {
            popup.heightLimit = sizing.heightLimit;
        }

        popupWindow.setOnDismissListener(new DismissAdapter(watcher, 1));
        // The watcher is attached as an inclusive span over all current text, so the span grows
        // when text is inserted at either end.
        source.getText().setSpan(watcher, 0, source.length(),
            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        source.addTextChangedListener(watcher);
        // Links back to the watcher, which select() reads through session.data.
        presenter.session = new DataHolder(watcher);

        // Clear state for reuse
        this.source = null;
        this.presenter = null;
        listener = null;
        filter = null;
        background = null;
        // Reset to 6 rather than 0, so a reused builder starts from 6 dp.
        elevation = 6;
        return watcher;
    }
}
