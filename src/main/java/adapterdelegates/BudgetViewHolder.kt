/*
 * View holder that keeps a BalanceResponse module beside its row view.
 */
package adapterdelegates

import android.view.View
import adapter.DelegateViewHolder

class BudgetViewHolder(view: View, val module: BalanceResponse) : DelegateViewHolder(view)
