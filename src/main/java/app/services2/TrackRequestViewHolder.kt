/*
 * Holder pairing an inflated track-request row with the shared module.
 */
package app.services2

import adapter.DelegateViewHolder
import android.view.View

class TrackRequestViewHolder(view: View, val module: TrackRequestModule) : DelegateViewHolder(view)
