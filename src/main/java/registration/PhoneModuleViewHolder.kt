/*
 * A RecyclerView row holder carrying its PaymentPlanListFragment module.
 */
package registration

import adapter.DelegateViewHolder
import android.view.View

class PhoneModuleViewHolder(view: View, val module: PaymentPlanListFragment) :
    DelegateViewHolder(view)
