/*
 * Row holder for the login bottom list that looks up an icon view and a name view in the item view
 * and wraps them in an IconTextBinding. If either view is absent, it throws a NullPointerException
 * naming the first missing resource ID.
 */
package app.login;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

import app.layout.IconTextBinding;
import app.storage.ViewFinder;

public final class ModuleViewHolder extends RecyclerView.ViewHolder {
    public final IconTextBinding binding;
    public final LoginBottomListAdapter registry;
    public static final int VIEW_TYPE = 0;

    public ModuleViewHolder(LoginBottomListAdapter loginBottomListAdapter, View view) {
        super(view);
        this.registry = loginBottomListAdapter;
        // i always holds the ID being looked up, so the error message names the view that was not
        // found, checking the icon first and then the name.
        int i = R.id.icModuleIcon;
        IconTextView icModuleIcon = (IconTextView) ViewFinder.findChildViewById(view, R.id.icModuleIcon);
        if (icModuleIcon != null) {
            i = R.id.tvModuleName;
            SCMTextView tvModuleName = (SCMTextView) ViewFinder.findChildViewById(view, R.id.tvModuleName);
            if (tvModuleName != null) {
                // The item root is expected to be a LinearLayout.
                LinearLayout root = (LinearLayout) view;
                this.binding = new IconTextBinding(icModuleIcon, tvModuleName);
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
