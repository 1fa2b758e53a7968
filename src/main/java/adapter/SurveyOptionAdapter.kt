package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.demandresponse.ItemBinderHolder
import app.efficiency.report.FieldState
import com.google.android.material.chip.Chip
import com.pelnelio.intellismart.mgvcl.R

/**
 * The options of one survey question, each a choice chip showing the option's text. A click
 * flips the option's selection and keeps the question screen's pending answers in step.
 */
class SurveyOptionAdapter(private val options: ArrayList<*>?, private val listener: ItemBinderHolder) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val chip = LayoutInflater.from(parent.context).inflate(R.layout.choice_chip, parent, false)
        return object : RecyclerView.ViewHolder(chip) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = options!![position] as FieldState
        val chip = holder.itemView as Chip
        chip.text = option.hint
        chip.isChecked = option.required
        chip.setOnClickListener {
            option.required = !option.required
            val pending = listener.binder.pendingItems
            if (option.required) pending.add(option) else pending.remove(option)
            notifyItemChanged(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = options?.size ?: 0
}
