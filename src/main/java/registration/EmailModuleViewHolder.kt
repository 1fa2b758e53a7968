/*
 * A RecyclerView row holder that carries the FieldsFragment module bound to its view.
 */
package registration

import adapter.DelegateViewHolder
import android.view.View

class EmailModuleViewHolder(view: View, val module: FieldsFragment) : DelegateViewHolder(view)
