/*
 * A full-screen dialog that shows the recurring bill terms and conditions. onCreate sets the app
 * theme, and onCreateView inflates the layout and binds its single text view. onStart stretches
 * the dialog window to fill the screen. onViewCreated builds a toolbar whose back arrow dismisses
 * the dialog, then fills the text with the terms label rendered from HTML.
 */
package app.billing2

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.layout.TextItemBinding
import app.storage.ViewFinder
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.ResourceHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMTextView

class TermsConditionsDialogFragment : BaseDialogFragment() {
    /**
     * Set in onCreateView; onViewCreated writes the terms text through it.
     */
    private lateinit var binding: TextItemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built.
        setTheme(R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.autopay_terms_condn_dialog_fragment, null, false)
        val textView = ViewFinder.findChildViewById(view, R.id.tvTermsAndConditions) as SCMTextView?
        if (textView == null) {
            val resourceName = view.resources.getResourceName(R.id.tvTermsAndConditions)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val root = view as LinearLayout
        binding = TextItemBinding(root, textView)
        return root
    }

    override fun onStart() {
        super.onStart()
        // -1 is MATCH_PARENT in both directions; this runs in onStart because the dialog window
        // exists by then.
        getDialog()?.window?.setLayout( -1,  -1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_Terms)
        val toolbarConfig = ToolbarConfig()
        toolbarConfig.setLeftIcon(
            GlobalAccess.appContext.getString(R.string.scm_arrow_left),
            View.OnClickListener { dismiss() },
            1,
            ResourceHelper.getStringResource(R.string.go_back)
        )
        toolbarConfig.setCenterText(2, title)
        toolbarConfig.setToolbarText(title)

        // Without an Activity context the toolbar config is never applied to the view.
        if (context is Activity) {
            AppHelper2.applyToolbarConfigToView(context as Activity, toolbarConfig, view)
        }

        // The placeholder is replaced, case-sensitively, before HTML parsing, so its angle
        // brackets are never read as a tag.
        val fromHtml = Html.fromHtml(
                LabelHelper.getResourceLabel(R.string.ML_RecurringBill_Para_Terms1).replace(
                        "<Max_Payment_Limit>",
                        "100000",  false), Html.FROM_HTML_MODE_LEGACY)
        binding.textView.text = fromHtml
    }
}
