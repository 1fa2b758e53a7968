/*
 * A RecyclerView row holder carrying its ResendOtpController module.
 */
package registration

import android.view.View
import adapter.DelegateViewHolder

class TermsModuleViewHolder(view: View, val module: ResendOtpController) : DelegateViewHolder(view)
