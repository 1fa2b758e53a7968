/*
 * Routes clicks on a profile row to the holder's listener. The two constructors differ only in
 * argument order: the first makes a row click that edits only required fields, and the second
 * always edits.
 */
package profile

import android.view.View
import app.profile.InputFieldData

class ProfileItemClickListener : View.OnClickListener {
    private var type = 0

    constructor(item: InputFieldData, holder: ProfileItemViewHolder) {
        this.type = 0
        this.item = item
        this.holder = holder
    }

    constructor(holder: ProfileItemViewHolder, item: InputFieldData) {
        this.type = 1
        this.holder = holder
        this.item = item
    }

    /**
     * These are declared after the constructors but are assigned in both of them.
     */
    private val item: InputFieldData
    private val holder: ProfileItemViewHolder

    override fun onClick(view: View) {
        when (type) {
            1 -> holder.listener?.editField(item)
            0 -> if (item.required) {
                holder.listener?.editField(item)
            }
        }
    }
}
