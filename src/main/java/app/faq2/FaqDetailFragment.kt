/*
 * Shows one FAQ entry. onCreateView inflates fragment_faq_detail, requires its faqanstv and
 * faqquestv text views, and wraps them with the ScrollView root in a WeatherOptionsBinding.
 * onViewCreated reads the entry from the arguments and writes its question and answer into that
 * binding.
 */
package app.faq2

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.contact_support.model.FaqData
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.cache.sync.LabelHelper
import app.layout.WeatherOptionsBinding
import app.storage.ViewFinder

class FaqDetailFragment : BaseFragment() {

    lateinit var faqData: FaqData
    lateinit var binding: WeatherOptionsBinding
    override fun getToolbarConfig(): ToolbarConfig? {
        return createToolbarWithBack(
            LabelHelper.getResourceLabel(R.string.ML_FREQUENTLY_ASKED_QUES)
        )
    }

    fun initData() {}

    fun initViews() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_faq_detail, null, false)

        // A child of the wrong widget type throws ClassCastException, and a missing ID throws
        // NullPointerException naming the resource.
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )

        val faqanstv = ViewFinder.findChildViewById(view, R.id.faqanstv) as SCMTextView?
            ?: missingView(R.id.faqanstv)
        val faqquestv = ViewFinder.findChildViewById(view, R.id.faqquestv) as SCMTextView?
            ?: missingView(R.id.faqquestv)

        val root = view as ScrollView
        binding = WeatherOptionsBinding(root, faqanstv, faqquestv, 4)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments must hold FAQ_DATA as a Serializable FaqData, or the cast throws. The question
        // goes to secondView as plain text, and the answer goes to firstView parsed as legacy
        // HTML.
        faqData = arguments?.getSerializable("FAQ_DATA") as FaqData
        (binding.secondView as SCMTextView).text = faqData.faq
        (binding.firstView as SCMTextView).text =
            Html.fromHtml(faqData.answer, Html.FROM_HTML_MODE_LEGACY)
    }
}
