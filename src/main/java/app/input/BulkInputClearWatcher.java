/*
 * Clears the whole field whenever one edit changes its length by more than one character, such as
 * a paste.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;

public final class BulkInputClearWatcher implements TextWatcher {
    public boolean bulkChange;

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.bulkChange && editable != null) {
            editable.clear();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // count characters are replaced by after characters. Typing one gives 1 and is kept,
        // pasting five gives 5 and is cleared, and replacing three selected characters with one
        // gives 2 and is cleared.
        this.bulkChange = Math.abs(after - count) > 1;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
