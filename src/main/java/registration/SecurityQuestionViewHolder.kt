/*
 * A RecyclerView row holder carrying the FormFragment module that SecurityQuestionAdapterDelegate
 * configures.
 */
package registration

import adapter.DelegateViewHolder
import android.view.View

class SecurityQuestionViewHolder(view: View, val module: FormFragment) : DelegateViewHolder(view)
