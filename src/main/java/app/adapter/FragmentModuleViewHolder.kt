package app.adapter

import adapter.DelegateViewHolder
import android.view.View
import androidx.fragment.app.FragmentManager

/**
 * Keeps the RowSection and the FragmentManager next to the view for whoever binds this holder.
 */
class FragmentModuleViewHolder(view: View, module: RowSection, fa: FragmentManager) : DelegateViewHolder(view) {
    val module: RowSection = module;
    val fragment: FragmentManager = fa;
};
