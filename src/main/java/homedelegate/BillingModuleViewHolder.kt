package homedelegate

import adapter.DelegateViewHolder
import android.view.View

/**
 * Holds the did-you-know banner row together with its module.
 */
class BillingModuleViewHolder(view: View, val module: DidYouKnowModule) : DelegateViewHolder(view)
