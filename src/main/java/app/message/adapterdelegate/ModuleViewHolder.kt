/*
 * Row holder that also carries the ButtonClickListener whose count the delegate reads when
 * binding.
 */
package app.message.adapterdelegate

import adapter.DelegateViewHolder
import android.view.View

class ModuleViewHolder(view: View, val module: ButtonClickListener) : DelegateViewHolder(view) {
}
