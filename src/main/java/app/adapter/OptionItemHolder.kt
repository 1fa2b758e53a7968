/*
 * Row holder that keeps its BankSection and an ItemBinderHolder together with the item view.
 */
package app.adapter

import android.view.View
import app.demandresponse.ItemBinderHolder
import adapter.DelegateViewHolder

class OptionItemHolder(itemView: View, val module: BankSection, val optionItemClickListener: ItemBinderHolder) : DelegateViewHolder(itemView)
