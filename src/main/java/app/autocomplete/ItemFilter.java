package app.autocomplete;

import android.text.Spannable;

/**
 * Decides from the field's text whether the suggestion popup opens.
 */
public interface ItemFilter {
    boolean shouldShowPopup(Spannable text);
}
