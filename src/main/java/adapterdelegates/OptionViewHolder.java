/*
 * A RecyclerView view holder for an option row. Its constructor looks up five child views by id in
 * a fixed order: check box, radio button, check view, title and subtitle. When all five are found,
 * it wraps them with the root in a ViewSwitcherBinding. When any lookup returns null, the chain
 * stops and the constructor throws with that id's resource name, so the layout must contain all
 * five views. The presenter wraps an IconLambda in a LazyProvider, and getSelectorBackground reads
 * its value as a Drawable.
 */
package adapterdelegates;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.chooser.IconLambda;
import app.core.base.LazyProvider;
import app.layout.ViewSwitcherBinding;
import app.storage.ViewFinder;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class OptionViewHolder extends ViewHolder {
    public final ViewSwitcherBinding binding;
    public final LazyProvider presenter;

    public OptionViewHolder(View view) {
        super(view);
        // Each id is assigned just before its lookup, so a lookup that fails leaves id naming that
        // view.
        int id = R.id.chkOption;
        AppCompatCheckBox checkBox = (AppCompatCheckBox) ViewFinder.findChildView(view, R.id.chkOption);
        if (checkBox != null) {
            // The root is cast only after the check box is found; a root that is not a
            // ConstraintLayout fails here with ClassCastException instead of the missing-view
            // error.
            ConstraintLayout root = (ConstraintLayout) view;
            id = R.id.rbOption;
            AppCompatRadioButton radioButton = (AppCompatRadioButton) ViewFinder.findChildView(view, R.id.rbOption);
            if (radioButton != null) {
                id = R.id.rlCheckView;
                RelativeLayout checkView = (RelativeLayout) ViewFinder.findChildView(view, R.id.rlCheckView);
                if (checkView != null) {
                    id = R.id.tvOptionTitle;
                    SCMTextView titleView = (SCMTextView) ViewFinder.findChildView(view, R.id.tvOptionTitle);
                    if (titleView != null) {
                        id = R.id.tvSubtitle;
                        SCMTextView subtitleView = (SCMTextView) ViewFinder.findChildView(view, R.id.tvSubtitle);
                        if (subtitleView != null) {
                            // The same root fills two of the binding's parameters.
                            this.binding = new ViewSwitcherBinding(root, checkBox, root, radioButton, checkView,
                                    titleView, subtitleView);
                            this.presenter = new LazyProvider(new IconLambda(view, 1));
                            // Returning here is the only way past the throw below.
                            return;
                        }
                    }
                }
            }
        }
        // id holds the first child view that was not found
        String resourceName = view.getResources().getResourceName(id);
        // For example, a layout lacking only tvSubtitle passes the first four lookups and fails
        // with the tvSubtitle resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** The row background made by the presenter on first use. */
    public android.graphics.drawable.Drawable getSelectorBackground() {
        // A provider value that is not a Drawable throws ClassCastException at this cast.
        return (android.graphics.drawable.Drawable) presenter.get();
    }
}
