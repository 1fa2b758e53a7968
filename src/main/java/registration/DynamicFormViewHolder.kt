/*
 * Pairs a form input row view with the ListFragment that binding configures.
 */
package registration

import adapter.DelegateViewHolder
import android.view.View

class DynamicFormViewHolder constructor(
    view: View,
    val module: ListFragment
) : DelegateViewHolder(view)
