package app.adapter

import adapter.DelegateViewHolder
import android.view.View
import androidx.fragment.app.FragmentManager as f1_2

/**
 * Keeps the RowSection and the f1_2 next to the view for whoever binds this holder.
 */
class FragmentModuleViewHolder(view: View, module: RowSection, fa: f1_2) : DelegateViewHolder(view) {
    val module: RowSection = module;
    val fragment: f1_2 = fa;
};
