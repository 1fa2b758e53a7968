/*
 * View holder that keeps a view together with the YourRankModule it shows.
 */
package app.billing.modules

import adapter.DelegateViewHolder
import android.view.View

class TabModuleHolder(view: View,
                              val module: YourRankModule
) :
  DelegateViewHolder(view)
