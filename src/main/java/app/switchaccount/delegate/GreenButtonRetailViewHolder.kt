package app.switchaccount.delegate

import android.view.View
import adapter.DelegateViewHolder

/**
 * Holder of a green button retail cell.
 */
class GreenButtonRetailViewHolder(itemView: View) : DelegateViewHolder(itemView)
