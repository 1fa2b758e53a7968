/*
 * A RecyclerView row holder carrying its PaymentFragment module.
 */
package registration

import android.view.View
import adapter.DelegateViewHolder

class RegistrationModuleViewHolder(view: View, val module: PaymentFragment) : DelegateViewHolder(view)
