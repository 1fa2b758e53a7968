/*
 * Holder pairing an inflated saved-form row with its shared module.
 */
package app.services2

import adapter.DelegateViewHolder
import android.view.View

class SavedFormViewHolder(view: View, val module: SavedFormModule) : DelegateViewHolder(view)
