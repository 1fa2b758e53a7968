/*
 * Shows a disclaimer row with a tappable e-bill link for EmptyModuleData items. createViewHolder
 * wraps the inflated layout and the lazily created module in a SecondModuleViewHolder.
 * bindViewHolder looks up both text views, underlines the e-bill text and routes taps to
 * CallbackClickListener with the listener and the isEnabled flag. If the layout lacks either view,
 * binding throws instead of rendering.
 */
package adapterdelegates

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.storage.ViewFinder
import adapter.ItemViewDelegate
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

class DisclaimerDelegate(
    private val callBack: CheckChangeListener,
    private val isEnabled: Boolean
) : ItemViewDelegate() {

    private val viewFactory = lazy(ModuleFactory.SLOT_13)

    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean {
        return items[position] is EmptyModuleData
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The lazy factory produces one module for the delegate, and every holder it creates
        // shares that module.
        val module = viewFactory.value as EnergyReportResponse
        return SecondModuleViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_prelogion_direct_debit, parent, false
            ), module
        )
    }

    override fun bindViewHolder(items: ArrayList<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<*>) {
        val viewHolder = holder as SecondModuleViewHolder
        val itemView = viewHolder.itemView

        // Both views are required by the layout; a missing one fails with its resource name
        var missingViewId = R.id.tv_disclaimer
        // missingViewId names tv_disclaimer until that view is found and tv_ebill afterwards, so
        // the exception below reports the first view that is absent.
        if (ViewFinder.findView<SCMTextView>(itemView, R.id.tv_disclaimer) != null) {
            missingViewId = R.id.tv_ebill
            val ebillInfoText = ViewFinder.findView<SCMTextView>(itemView, R.id.tv_ebill)
            if (ebillInfoText != null) {
                // The root must be a LinearLayout; any other root type makes this cast throw a
                // ClassCastException.
                itemView as LinearLayout
                val spannableString =
                    SpannableString(ebillInfoText.text.toString())
                // The underline covers the whole text from index 0 to its length with no span
                // flags, and the underlined copy replaces the view's current text.
                spannableString.setSpan(
                    UnderlineSpan(),
                    0,
                    ebillInfoText.text.toString().length,
                    0
                )
                ebillInfoText.text = spannableString
                ebillInfoText.setOnClickListener(CallbackClickListener(callBack, isEnabled))
                // Returning here skips the exception, which is reached only when one of the
                // lookups returned null.
                return
            }
        }
        val resourceName = itemView.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


}
