/*
 * View holder that keeps a view together with the UtilityBillModule it shows.
 */
package app.billing.modules

import adapter.DelegateViewHolder
import android.view.View

class UtilityBillModuleHolder(view: View,
                              val module: UtilityBillModule
) :
  DelegateViewHolder(view)
