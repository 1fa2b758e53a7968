/*
 * Adapts a list of FaqData to faq_item_cell rows. Each bind shows the question as plain text and
 * the answer parsed as legacy-mode HTML. It then attaches a ClickDispatcher built from the wrapper
 * listener, this adapter, the bound position and 3.
 */
package app.faq2

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners3.ClickDispatcher
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.contact_support.model.FaqData

class FaqAdapter(
    context: Context?,
    val faqDataList: ArrayList<FaqData>,
    val clickListener: ListItemWrapper?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Built once from the given context and reused for every row.
     */
    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.faq_item_cell, parent, false)
        return FaqViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder: FaqViewHolder = holder as FaqViewHolder
        myHolder.questionView.text = faqDataList[position].faq
        myHolder.answerView.text =
            Html.fromHtml(faqDataList[position].answer, Html.FROM_HTML_MODE_LEGACY)


        // The position is captured at bind time, so a row that moves without being rebound
        // dispatches its old position.
        val customClickListener = ClickDispatcher(
            clickListener,
            this,
            position,
            3
        )
        myHolder.container.setOnClickListener(customClickListener)
    }

    override fun getItemCount(): Int {
        return faqDataList.size
    }
}

/** An adapter over a list whose items are FAQ entries or modules. */
@Suppress("UNCHECKED_CAST")
fun FaqAdapter(context: Context?, items: ArrayList<*>, clickListener: ListItemWrapper?) =
    FaqAdapter(context, items as ArrayList<FaqData>, clickListener)
