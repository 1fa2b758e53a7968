/*
 * Row holder that keeps its ContactSection and ViewRefHolder together with the item view.
 */
package app.adapter

import android.view.View
import app.demandresponse.ViewRefHolder
import adapter.DelegateViewHolder

class ItemClickHolder(itemView: View, val module: ContactSection, val clickLis: ViewRefHolder)
    : DelegateViewHolder(itemView)
