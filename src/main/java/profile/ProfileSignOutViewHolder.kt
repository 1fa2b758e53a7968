package profile

import android.view.View

/**
 * The sign-out row of the profile list.
 */
class ProfileSignOutViewHolder(val adapter: ProfileListAdapter, view: View) : ProfileBaseViewHolder(view)
