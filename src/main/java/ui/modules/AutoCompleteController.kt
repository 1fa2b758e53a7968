/*
 * Feeds an autocomplete popup with CityZip suggestions. renderText filters options without regard
 * to case by city, zip or full text, then pushes the matches into a lazily created
 * MultiTypeAdapter in autocomplete mode.
 */
package ui.modules

import android.content.Context
import android.text.Spannable
import androidx.recyclerview.widget.RecyclerView
import app.autocomplete.AutocompletePresenter
import app.billing.CityZip
import sizing.PopupSizing

class AutoCompleteController(context: Context, val options: ArrayList<CityZip>) :
  AutocompletePresenter(context) {
    private var adapter: MultiTypeAdapter? = null
    override fun getAdapter(): RecyclerView.Adapter<*> {
        if (adapter == null) adapter = MultiTypeAdapter(this@AutoCompleteController)
        return adapter!!
    }

    override fun getSizing(): PopupSizing
    = PopupSizing()

    override fun renderText(spannable: Spannable?) {
        // A null query becomes empty, which toString's text always contains, so every option
        // matches.
        val sequence: CharSequence = spannable ?: ""
        val filterList: List<CityZip> = options
          .filter { option: CityZip  ->
            option.city?.contains(sequence, true) == true ||
                option.zip?.contains(sequence, true) == true ||
                    option.toString().contains(sequence, true)
        }


        // The adapter stays null until getAdapter runs, so filtering before then updates nothing.
        // No matches sets showsControls false, giving one no-data row.
        adapter?.apply {
            items.clear()
            items.addAll(filterList)
            showsControls = items.isNotEmpty()
        }
        adapter?.notifyDataSetChanged()
    }
}
