/*
 * Inflates the footprint item selection filter layout and looks up its four required child views,
 * returning a binding only when every lookup succeeds. The lookups run in a fixed order inside a
 * labelled block, and the first missing view breaks out of the block. The id of that view is still
 * held in id and names it in the NullPointerException.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMButton;

public final class FilterSelectionBinding {
    public final SCMButton clearButton;
    public final CoordinatorLayout rootLayout;
    public final SCMButton doneButton;
    public final RecyclerView recyclerView;
    public final SearchView searchView;

    /**
     * The inflate path always passes 0 for variant.
     */
    public FilterSelectionBinding(@NonNull CoordinatorLayout rootView,
                                  @NonNull SCMButton btnClear, @NonNull SCMButton btnDone,
                                  @NonNull RecyclerView rvOptionItem, @NonNull SearchView searchView,
                                  int variant) {
        this.rootLayout = rootView;
        this.clearButton = btnClear;
        this.doneButton = btnDone;
        this.recyclerView = rvOptionItem;
        this.searchView = searchView;
    }

    @NonNull
    public static FilterSelectionBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent) {
        // Inflated with attachToRoot false, so the caller decides when to add the returned root to
        // a parent. Here parent only supplies layout parameters and may be null.
        View rootView = inflater.inflate(R.layout.fragment_footprint_item_selection_filter, parent, false);
        int id;
        missingId: {
            id = R.id.btnClear;
            SCMButton btnClear = (SCMButton) ViewFinder.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.btnDone;
            SCMButton btnDone = (SCMButton) ViewFinder.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            // The root is cast between the button lookups and the list lookup. A root that is not
            // a CoordinatorLayout therefore throws ClassCastException before the list and search
            // view are checked.
            CoordinatorLayout root = (CoordinatorLayout) rootView;

            id = R.id.rvOptionItem;
            RecyclerView rvOptionItem = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (rvOptionItem == null) {
                break missingId;
            }

            id = R.id.searchView;
            SearchView searchView = (SearchView) ViewFinder.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            return new FilterSelectionBinding(root, btnClear, btnDone,
                    rvOptionItem, searchView, 0);
        }
        // id is the last id tried, the one whose lookup returned null; getResourceName turns it
        // into its full package:type/name form for the message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
