/*
 * Shows a full-screen terms dialog. onCreateView checks for its single text view, and onStart
 * makes the window fill the screen and ignore outside taps. onViewCreated builds the back-arrow
 * toolbar and fills the text from two label paragraphs rendered as HTML.
 */
package app.billing2

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.layout.LabelTitleBinding
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.cache.sync.LabelHelper
import app.text.StringFormat
import app.billing5.AppHelper2
import app.util.StringUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

class TermsDialogFragment : BaseDialogFragment() {

    companion object {}

    private lateinit var binding: LabelTitleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setTheme(R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the root must be a LinearLayout and tvTC must exist, or the
        // exception names the missing id.
        val view = inflater.inflate(R.layout.level_pay_tc_dialog_fragment, null as ViewGroup?, false)
        val layout = view as LinearLayout
        val titleText = view.findViewById<SCMTextView>(R.id.tvTC)
        if (titleText == null) {
            val resourceName = view.resources.getResourceName(R.id.tvTC)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = LabelTitleBinding(
            layout,
            layout,
            titleText
        )
        return layout
    }

    override fun onStart() {
        super.onStart()
        val d = dialog
        d?.setCanceledOnTouchOutside(false)
        val window = d?.getWindow()
        // -1 is MATCH_PARENT, so the window fills both width and height.
        window?.setLayout(-1, -1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_Terms)
        val config = ToolbarConfig()
        config.setLeftIcon(
            StringFormat.getString(
                R.string.scm_arrow_left,
                "GlobalAccess.getGlobalAp\u2026(R.string.scm_arrow_left)"
            ),
            com.google.android.material.datepicker.q_2(this, 10),
            1,
            AppUtils.getLabel(R.string.go_back)
        )
        config.setCenterText(2, title)

        ToolbarConfig.setToolbarText(config, title)

        val ctx = context
        // The toolbar is applied only when the context is an Activity.
        if (ctx is Activity) {
            AppHelper2.applyToolbarConfigToView(ctx, config, view)
        }

        val terms1 = LabelHelper.getResourceLabel(R.string.ML_LevelPay_Para_Terms1)
        val appName = getString(R.string.app_name)
        val terms2 = LabelHelper.getResourceLabel(R.string.ML_LevelPay_Para_Terms2)
        // Only the first paragraph has {Utility} replaced by the app name, and the two paragraphs
        // are joined by a line break: "Pay {Utility}" becomes "Pay AppName<br>" followed by the
        // second paragraph.
        val html = StringUtils.replace(terms1, "{Utility}", appName, false) + "<br>" + terms2
        // Legacy mode turns the <br> into a line break and interprets any tags inside both labels.
        val spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        binding.titleText.setText(spanned)
    }
}
