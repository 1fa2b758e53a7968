/*
 * A view holder that passes its view to DelegateViewHolder and keeps a Callback.
 */
package app.billing.dashboard

import adapter.DelegateViewHolder
import android.view.View

class ModuleViewHolder2(itemView: View,
                        private val module: Callback) : DelegateViewHolder(itemView)
