package app.db.tasks

import androidx.recyclerview.widget.RecyclerView
import app.db.wrapper.ExecutorDatabase
import app.faq.FaqItem
import app.faq2.FaqFragment
import app.faq2.ItemListPayload
import app.layout.WeatherOptionsBinding
import app.login.LoginBottomListAdapter
import java.util.ArrayList

/**
 * Runs one of several captured tasks, selected by [kind].
 */
class TaskRunner(
    val first: Any,
    val second: Any,
    val third: Any,
    val kind: Int,
) : Runnable {

    /**
     * Each kind casts first, second and third to fixed types, so a triple built for a different
     * kind fails with ClassCastException. Any unlisted kind does nothing here; the library kinds
     * are in TaskRunnerLibraryKinds.
     */
    override fun run() {
        when (kind) {
            4 -> {
                first as ExecutorDatabase
                throw NullPointerException()
            }
            8 -> {
                val binding = first as WeatherOptionsBinding
                val fragment = second as FaqFragment
                val faqModules = third as ArrayList<FaqItem>
                val width = (binding.delegate as RecyclerView).width
                val paddingStart = (binding.delegate as RecyclerView).paddingStart
                // Example: width 1080, paddingStart 32, paddingEnd 48 gives a content width of
                // 1000.
                val contentWidth = width - ((binding.delegate as RecyclerView).paddingEnd + paddingStart)
                val adapter = LoginBottomListAdapter(fragment.requireContext(), faqModules, contentWidth)
                (binding.delegate as RecyclerView).adapter = adapter
                adapter.listener = ItemListPayload(faqModules, fragment, 0)
                (binding.delegate as RecyclerView).adapter?.notifyDataSetChanged()
            }
        }
    }
}
