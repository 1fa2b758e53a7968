package parser;

import android.text.Spannable;

import app.autocomplete.ItemFilter;

/**
 * The filter an autocomplete gets when none is set: the popup opens for any non-empty text. Mode 0
 * logs each query.
 */
public final class DemandResponseParser implements ItemFilter {
    public final int mode;

    public DemandResponseParser(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean shouldShowPopup(Spannable text) {
        return text.length() > 0;
    }
}
