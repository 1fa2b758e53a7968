/*
 * Opens a single-choice selector on click. Position 0 lists the fragment's form sections by id and
 * name; any other position lists pendingChildIds by description and name. The entry whose id text
 * equals topicId or selectedFileName is preselected, and the choice goes to ItemSelectListener,
 * mode 1 for sections and mode 0 for children, which maps the option id back to the record. Both
 * selectors get the localized select title and are shown in the child fragment manager.
 */
package app.dynamicform

import android.view.View
import app.chooser.ItemSelectionBuilder2
import app.chooser.OptionItem
import app.chooser.OptionItem2
import com.pelnelio.intellismart.mgvcl.R

class FormClickListener(fragment: GarvaVioFragment, position: Int) : View.OnClickListener {
    val fragment: GarvaVioFragment
    val position: Int

    init {
        this.fragment = fragment
        this.position = position
    }

    override fun onClick(view: View) {
        when (position) {
            0 -> {
                val form: GarvaVioFragment = fragment
                val options = ArrayList<OptionItem>()
                var selectedOption: OptionItem2? = null
                run {
                    for (section in form.formSections) {
                        val optionId = section.id.toString()
                        val item = OptionItem2(optionId, section.name)
                        options.add(item)
                        // Ids are compared as text. The loop does not stop at a match, so with
                        // duplicate ids the last one is preselected, and with no match nothing is.
                        if (optionId == form.topicId.toString()) {
                            selectedOption = item
                        }
                    }
                }
                val listener = ItemSelectListener(form, 1)
                val selector = ItemSelectionBuilder2()
                selector.pageTitle = (form.getLocalizedString(R.string.ML_Select))
                selector.configure(options, listener, selectedOption)
                val fm = form.childFragmentManager
                selector.show(fm)
            }

            else -> {
                val form: GarvaVioFragment = fragment
                val options = ArrayList<OptionItem>()
                var selectedOption: OptionItem2? = null
                run {
                    for (child in form.pendingChildIds) {
                        val optionId = child.description
                        val item = OptionItem2(optionId, child.name)
                        options.add(item)
                        // description holds the child's list position, set when the child list
                        // arrives. selectedFileName must hold the same position text for the entry
                        // to be preselected.
                        if (optionId == form.selectedFileName.toString()) {
                            selectedOption = item
                        }
                    }
                }
                val listener = ItemSelectListener(form, 0)
                val selector = ItemSelectionBuilder2()
                selector.pageTitle = (form.getLocalizedString(R.string.ML_Select))
                selector.configure(options, listener, selectedOption)
                val fm = form.childFragmentManager
                selector.show(fm)
            }
        }
    }

}
