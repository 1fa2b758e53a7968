/*
 * Maps a selector choice back to a fragment record by comparing option ids as text. Mode 0
 * searches pendingChildIds by description and calls onFileSelected. Any other mode searches
 * formSections by id, clears isTemplateLoaded so the form rules run again for the new topic, then
 * calls onTemplateSelected.
 */
package app.dynamicform

import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.data.models.RecordData
import app.data.models.ServiceInfo

class ItemSelectListener(fragment: GarvaVioFragment, mode: Int) : ActionInterface {
    val fragment: GarvaVioFragment
    val mode: Int

    init {
        this.fragment = fragment
        this.mode = mode
    }

    override fun onItemSelected(option: OptionItem) {
        val form: GarvaVioFragment = fragment
        when (mode) {
            0 -> {
                val names = form.pendingChildIds
                var selected: ServiceInfo? = null
                run {
                    for (child in names) {
                        if (child.description.toString() == option.optionId) {
                            selected = child
                            break
                        }
                    }
                }
                // With no matching child, selected stays null and null is passed on; the section
                // branch below does the same.
                form.onFileSelected(selected)
            }

            else -> {
                val sections = form.formSections
                var selected: RecordData? = null
                run {
                    for (section in sections) {
                        if (section.id.toString() == option.optionId) {
                            selected = section
                            break
                        }
                    }
                }
                form.isTemplateLoaded = (false)
                form.onTemplateSelected(selected)
            }
        }
    }

}
