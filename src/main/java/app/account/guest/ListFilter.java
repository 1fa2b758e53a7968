/*
 * Checks an input string for a guest-user form and carries the error message through ErrorResult.
 * Type 0 passes only when the source fragment has service address info. Every other type needs a
 * guest role, and then passes when the input is among the keys of the fragment's account-number
 * options.
 */
package app.account.guest;

import com.google.android.gms.internal.measurement.k3_2;

import app.chooser.OptionItem;
import app.collections.CollectionUtils;
import app.collections.ListUtils;
import app.error2.ErrorResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ListFilter extends ErrorResult {
    public final int type;
    public final GuestUserFragment source;

    public ListFilter(GuestUserFragment source, String errorMessage, int type) {
        super(errorMessage);
        this.type = type;
        this.source = source;
    }

    @Override
    public final boolean isValid(String input) {
        switch (type) {
            // The input is not read here; the result depends only on fragment state.
            case 0:
                return source.serviceAddressInfo != null;
            default:
                GuestUserFragment source = this.source;
                if (source.guestRole == null) {
                    return false;
                }
                ArrayList numbers = source.accountNumbers;
                // Map capacity is k3_2.y of the list size, raised to at least 16.
                int capacity = k3_2.y(CollectionUtils.sizeOrDefault(numbers));
                if (capacity < 16) {
                    capacity = 16;
                }
                // key each option by its value to look the input up
                LinkedHashMap map = new LinkedHashMap<>(capacity);
                for (Object item : numbers) {
                    // Options that share a key collapse into one entry; only the key set is
                    // tested, so duplicates don't change the result.
                    map.put(((OptionItem) item).getKey(), item);
                }
                return ListUtils.contains(map.keySet(), input);
        }
    }
}
