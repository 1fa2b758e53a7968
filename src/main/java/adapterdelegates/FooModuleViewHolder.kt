/*
 * Pairs a row view with the FeedbackResponse module given at creation.
 */
package adapterdelegates

import adapter.DelegateViewHolder
import android.view.View

class FooModuleViewHolder(itemView: View, val module: FeedbackResponse) :
    DelegateViewHolder(itemView)
