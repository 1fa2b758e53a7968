/*
 * Shows the detail screen for one saving tip: it reads a serialized WaysToSaveData from the
 * fragment arguments and fills a title, an HTML description and a remotely loaded image.
 * onCreateView binds the layout's views into a ViewSwitcherBinding, onViewCreated fills them, and
 * onDestroyView drops the binding. Because waysToSaveData is only assigned in onViewCreated,
 * getToolbarConfig, which takes its title from that data, must run after onViewCreated. Back
 * presses are reported through trackUserBehaviour.
 */
package app.demandresponse

import app.ui.util.AppUtils
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import api.response.EfficiencyViewModel
import app.config3.PreferenceHelper
import app.layout.ViewSwitcherBinding
import navigation.BackPressHandler
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.SessionManager
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.efficiency.model.WaysToSaveData
import com.pelnelio.scmimageloadinglib.view.SCMImageView
import app.imageloading.loadImage
import java.util.HashMap
import java.util.Locale

class WaysToSaveDetailFragment :
    BaseFragment(),
    BackPressHandler {
    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! read below depends
     * on running inside that window.
     */
    private var binding: ViewSwitcherBinding? = null
    /**
     * Assigned in onViewCreated from the arguments, so any earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var waysToSaveData: WaysToSaveData

    companion object {
        fun injectTag() = "WaysToSaveDetailFragment"
    }

    override fun getToolbarConfig(): ToolbarConfig {
        val toolbarTitle = waysToSaveData.topic
        // The arrow sends the press through the activity's back dispatcher, so it follows the same
        // path as a system back press instead of removing the fragment directly.
        return createToolbarWithBack(toolbarTitle).apply {
            setLeftIcon(
                getString(R.string.scm_arrow_left),
                View.OnClickListener {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                },
                1,
                accessibilityText = AppUtils.getStringResource(R.string.go_back)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.my_application_detail_fragment, container, false)
        // Bind the views one by one, remembering which id is looked up in case it is missing
        var missingId = R.id.bottomLayout
        val bottomLayout = ViewFinder.findChildViewById(view, R.id.bottomLayout) as LinearLayout?
        if (bottomLayout != null) {
            missingId = R.id.btnStatus
            val btnStatus = ViewFinder.findChildViewById(view, R.id.btnStatus) as SCMButton?
            if (btnStatus != null) {
                missingId = R.id.contentLL
                val contentLL = ViewFinder.findChildViewById(view, R.id.contentLL) as LinearLayout?
                if (contentLL != null) {
                    missingId = R.id.description
                    val description = ViewFinder.findChildViewById(view, R.id.description) as SCMTextView?
                    if (description != null) {
                        missingId = R.id.detailImage
                        val detailImage = ViewFinder.findChildViewById(view, R.id.detailImage) as SCMImageView?
                        if (detailImage != null) {
                            missingId = R.id.title
                            val title = ViewFinder.findChildViewById(view, R.id.title) as SCMTextView?
                            if (title != null) {
                                // Casting the root assumes the inflated layout's top view is a
                                // CoordinatorLayout, and the cast throws if it is not.
                                binding = ViewSwitcherBinding(
                                    view as CoordinatorLayout,
                                    bottomLayout,
                                    btnStatus,
                                    contentLL,
                                    description,
                                    detailImage,
                                    title,
                                )
                                return binding!!.root
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when a lookup returned null, and missingId then holds the id
        // being looked up. For example, if every view exists except title, the message names
        // R.id.title.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The content description is lowercased with the device locale, so the localized label
        // reads like running text.
        binding!!.detailImage.contentDescription =
            getLocalizedString(R.string.ML_Image).lowercase(Locale.getDefault())
        // With no arguments bundle, or no value under this key, the cast to a non-null type
        // throws, so the caller must always supply the data.
        waysToSaveData =
            arguments?.getSerializable("WaysToSaveData") as WaysToSaveData

        binding!!.title.text = waysToSaveData.topic
        // In legacy mode, block-level HTML elements are separated by blank lines.
        binding!!.description.text =
            Html.fromHtml(waysToSaveData.descriptionM, Html.FROM_HTML_MODE_LEGACY)

        // The key depends on login state: the session key when the session is valid, otherwise the
        // pre-login key. The key is embedded in the image URL.
        val encKey =
            if (SessionManager.isSessionValid()) {
                PreferenceHelper.getSecurePreference("ENC_KEY", "")
            } else {
                PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
            }

        // The key is read again under the same condition and sent as an AUTH_TOKEN request header,
        // so the image request carries it in both the URL and the header.
        val encoderKey = HashMap<String, String>()
        encoderKey["AUTH_TOKEN"] =
            if (SessionManager.isSessionValid()) {
                PreferenceHelper.getSecurePreference("ENC_KEY", "")
            } else {
                PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
            }

        // The secure URL is built from the tip's imageURL, the "Efficiency" section name and the
        // key, and the result loads into detailImage along with the header map.
        requireActivity().let {
            Uri
                .parse(AppUtils.buildSecureImageUrl(waysToSaveData.imageURL, "Efficiency", encKey))
                .loadImage(header = encoderKey, imageView = binding!!.detailImage)
        }

        binding!!.btnStatus.setOnClickListener(
            View.OnClickListener {
            },
        )
    }

    /**
     * Logs the back-navigation event with its screen, category and event code, then returns false.
     */
    override fun onBackPressed(): Boolean {
        trackUserBehaviour(
            "Ways to Save",
            "My Applications",
            "Click_BackToMyApplications_OpenApplicationStatus",
            "WAY_01_01_28",
        )
        return false
    }

    override fun initViewModel() {
        val myApplicationListViewModel =
            ViewModelProvider(this)[EfficiencyViewModel::class.java]
    }

    override fun observeViewModel() {}
}
