package registration

import android.view.View
import adapter.DelegateViewHolder

/**
 * Pairs a recycled list row view with the FieldTypeResolver it serves.
 */
class RadioViewHolder constructor(
    view: View,
    val module: FieldTypeResolver
) : DelegateViewHolder(view) {}
