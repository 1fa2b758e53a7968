/*
 * Reacts to adapter data changes by posting itself to a main-looper Handler. When run, if the
 * watcher's popup is showing, it reshows the dropdown with the presenter's RecyclerView item count
 * and a height estimated from that count.
 */
package app.autocomplete;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.braintreepayments.api.k_2;

public final class AdapterObserver extends DataSetObserver implements Runnable {

    public final AutoCompleteWatcher target;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AdapterObserver(AutoCompleteWatcher target) {
        this.target = target;
    }

    @Override
    public final void onChanged() {
        // Posting defers the resize to a later main-looper pass instead of running it inside the
        // change callback; each change posts one run.
        handler.post(this);
        Log.d("IMRKJ", "onChanged");
    }

    @Override
    public final void run() {
        AutoCompleteWatcher watcher = target;
        if (watcher.isPopupShowing()) {
            int itemCount = 0;
            AutocompletePresenter presenter = watcher.listHolder;
            int mHeight = 0;
            // The instanceof test also fails for a null listHolder, which leaves the count and
            // height at 0.
            if (presenter instanceof AutocompletePresenter) {
                RecyclerView.Adapter adapter = presenter.recyclerView.getAdapter();
                if (adapter != null) {
                    itemCount = adapter.getItemCount();
                    // estimated height of 110 per row
                    mHeight = itemCount * 110;
                }
            }

            k_2.h("AutoComplete", "Child Count:" + itemCount + ", MHeight:" + mHeight);
            // Example: 4 items give showDropDown(4, 440).
            watcher.popup.showDropDown(
                itemCount,
                mHeight
            );
        }
    }
}
