/*
 * Click listener bound to one row's item. It turns a numeric action into the string
 * ProfileActionHandler expects: 0 switches the account, 1 deletes it, 2 opens the bill delivery
 * editor, and any other number views the plan.
 */
package app.lannetra.ui

import accountinfo.ProfileListItem
import android.view.View

class ProfileItemClickListener(
    val holder: AccountInfoViewHolder,
    val profileListItem: ProfileListItem,
    position: Int,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // When the holder has no callback, the safe calls make the click a no-op.
        when (action) {
            0 -> holder.callback?.handleAction(
                profileListItem,
                "account_Switch"
            )

            1 -> holder.callback?.handleAction(
                profileListItem,
                "account_delete"
            )

            2 -> holder.callback?.handleAction(
                profileListItem,
                "view_lannetra"
            )

            else -> holder.callback?.handleAction(
                profileListItem,
                "viewPlan_click"
            )
        }
    }

}
