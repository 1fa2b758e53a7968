/*
 * Binds a module row by finding its icon and name views under a LinearLayout root and packing them
 * into one binding, throwing when either view is missing.
 */
package app.module.holders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

import app.storage.ViewFinder;

import animation.AnimationHolder;

/**
 * ViewHolder that displays a module icon together with its title.
 */
public final class ModuleIconHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_MODE = 0;

    public final AnimationHolder binding;

    public ModuleIconHolder(View itemView) {
        super(itemView);
        // The item view must be a LinearLayout, otherwise this cast throws ClassCastException
        // before any lookup.
        LinearLayout root = (LinearLayout) itemView;
        // missingId tracks the view being looked up, so a missing tvModuleName yields a message
        // naming tvModuleName's resource.
        int missingId = R.id.icModuleIcon;
        IconTextView moduleIcon = (IconTextView) ViewFinder.findChildViewById(itemView, R.id.icModuleIcon);
        if (moduleIcon != null) {
            missingId = R.id.tvModuleName;
            SCMTextView moduleName = (SCMTextView) ViewFinder.findChildViewById(itemView, R.id.tvModuleName);
            if (moduleName != null) {
                // The same root layout fills both the first and second constructor arguments.
                binding = new AnimationHolder(root, root, moduleIcon, moduleName, 18);
                return;
            }
        }
        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
