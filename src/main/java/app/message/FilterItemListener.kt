/*
 * Reacts to option picks from chooser lists by changing selection state held on the owning
 * fragment, chosen by kind. Kind 1 toggles a topic in MessageFilterFragment's multi-select list
 * and keeps the "0" all-topics entry in step with the real topics. Kind 0 makes the picked period
 * the only selection. Any other kind stores the pick as NewMessageFragment's topic and writes its
 * title into the topic input. The owner is cast to the fragment type that the kind implies, so
 * pairing a kind with a different fragment fails at that cast.
 */
package app.message

import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.ui.BaseFragment
import app.layout.ButtonBarBinding

class FilterItemListener(
    private val owner: BaseFragment,
    val kind: Int
) : ActionInterface {

    override fun onItemSelected(item: OptionItem) {

        when (kind) {

            1 -> {
                var fragment = owner as MessageFilterFragment

                val exists = fragment.selectedTopics.contains(item)

                // Option "0" is the entry that stands for all topics
                if (exists) {
                    if (item.optionId == "0") {
                        fragment.selectedTopics.clear()
                    } else {
                        // Removing one topic while every topic is selected also drops
                        // topicItems[0], the all entry, so the list no longer marks every topic as
                        // chosen; this relies on the all entry being at index 0.
                        if (fragment.selectedTopics.size == fragment.topicItems.size) {
                            fragment.selectedTopics.remove(fragment.topicItems[0])
                        }
                        fragment.selectedTopics.remove(item)
                    }

                } else {
                    if (item.optionId == "0") {
                        fragment.selectedTopics.clear()
                        fragment.selectedTopics.addAll(fragment.topicItems)
                    } else {
                        fragment.selectedTopics.add(item)
                        val selectWithoutAll = fragment.selectedTopics.filter { it.optionId != "0" }
                        val allWithoutAll = fragment.topicItems.filter { it.optionId != "0" }
                        // When the pick completes the set, for example 3 of 3 real topics, the all
                        // entry at index 0 is added as well, so the list reads as fully selected.
                        if (selectWithoutAll.size == allWithoutAll.size) {
                            fragment.selectedTopics.add(fragment.topicItems[0])
                        }
                    }

                }
                (fragment.binding!!.e as ButtonBarBinding).doneButton.isEnabled =
                    fragment.selectedTopics.size > 0
                fragment.topicAdapter?.notifyDataSetChanged()
            }

            0 -> {
                var fragment = owner as MessageFilterFragment
                // Periods are single-choice: clearing first leaves exactly the picked item
                // selected.
                fragment.selectedPeriods.clear()
                fragment.selectedPeriods.add(item)
                fragment.periodAdapter?.notifyDataSetChanged()
            }

            else -> {
                var fragment = owner as NewMessageFragment

                fragment.topicPicker = item
                fragment.topicInput?.applyText(
                    item.title
                )
            }
        }
    }

}
