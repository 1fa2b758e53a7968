package profile

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the profile list rows; ProfileListAdapter binds each by its view type.
 */
open class ProfileBaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
