/*
 * Shows one efficiency tip in detail, laid out by whether it is a savings tip or an educational
 * tip. onCreateView inflates the layout, stops with an error if any required child view is
 * missing, and keeps the resulting binding until onDestroyView clears it. onViewCreated then
 * parses the tip JSON from the fragment arguments into a DemoItem and stores it in efficiencyTip.
 * It uses that tip to fill the texts and buttons, load the tip image with an auth header, and
 * attach click listeners. getToolbarConfig also reads efficiencyTip, so it relies on onViewCreated
 * having assigned it first.
 */
package app.demandresponse

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import com.braintreepayments.api.g_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMProgressBar
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scmimageloadinglib.view.SCMImageView
import app.config3.PreferenceHelper
import app.efficiency.report.DemoItem
import org.json.JSONObject
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import util.getFormattedValue
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.parseLongSafe
import app.ui.util.show

class TipDetailFragment : BaseFragment() {
    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so view code must not touch it outside
     * that window.
     */
    private var binding: g_2? = null
    /**
     * Assigned only in onViewCreated, after a successful parse; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var efficiencyTip: DemoItem

    override fun getToolbarConfig(): ToolbarConfig? {
        // No toolbar when hosted as a child fragment
        if (parentFragment != null) {
            return null
        }
        // Set toolbar title based on tip type
        val title = when (efficiencyTip.count) {
            EfficiencyTipType.SAVINGS -> getLocalizedString(R.string.ML_Programs_Navigation_Savings_Tips)
            EfficiencyTipType.EDUCATION_TIPS -> getLocalizedString(R.string.ML_Programs_Navigation_Educational_Tips)
        }

        return createSimpleToolbar(title)
    }

    override fun initViewModel() {
    }

    override fun observeViewModel() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_tip_detail,
            container,
            false
        )

        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val btnAddToGoalOrShare = findRequiredView<SCMButton>(R.id.btnAddToGoalOrShare)
        val btnLikeOrShare = findRequiredView<SCMButton>(R.id.btnLikeOrShare)
        val btnRemoveFromGoal = findRequiredView<SCMButton>(R.id.btnRemoveFromGoal)
        val ivTipImage = findRequiredView<SCMImageView>(R.id.ivTipImage)
        val lblMaxSavingsOrLikesCount = findRequiredView<SCMTextView>(R.id.lblMaxSavingsOrLikesCount)
        val lblUsersEnrolledOrViewsCount = findRequiredView<SCMTextView>(R.id.lblUsersEnrolledOrViewsCount)
        val pbImageLoader = findRequiredView<SCMProgressBar>(R.id.pbImageLoader)
        val tvMaxSavingsOrLikesCount = findRequiredView<SCMTextView>(R.id.tvMaxSavingsOrLikesCount)
        val tvTipDetail = findRequiredView<SCMTextView>(R.id.tvTipDetail)
        val tvTipTitle = findRequiredView<SCMTextView>(R.id.tvTipTitle)
        val tvUsersEnrolledOrViewsCount = findRequiredView<SCMTextView>(R.id.tvUsersEnrolledOrViewsCount)

        val newBinding = g_2(
            view as CoordinatorLayout,
            btnAddToGoalOrShare,
            btnLikeOrShare,
            btnRemoveFromGoal,
            ivTipImage,
            lblMaxSavingsOrLikesCount,
            lblUsersEnrolledOrViewsCount,
            pbImageLoader,
            tvMaxSavingsOrLikesCount,
            tvTipDetail,
            tvTipTitle,
            tvUsersEnrolledOrViewsCount,
            10
        )
        binding = newBinding
        return newBinding.c()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null // Clear the binding when the view is destroyed
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Yields null when there are no arguments, or the given default when the key is absent;
        // the validity check below decides whether to go on.
        val tipJson = arguments?.getString("com.pelnelio.scm.TIP", "")
        if (isValidText(tipJson)) {
            // The !! depends on isValidText having rejected a null string just above.
            val jsonObject = JSONObject(tipJson!!)
            val demoItem = DemoItem()
            with(demoItem) {
                // The DemoItem fields are reused for tip data: name holds TipID, value holds
                // MaxSaving, seed holds UsersEnrolled, id holds LikeCount and timestamp holds
                // ViewCount.
                name = jsonObject.optString("TipID")
                // optDouble falls back to 0.0 when MaxSaving is missing or not numeric.
                value = jsonObject.optDouble("MaxSaving", 0.0)
                shortText = jsonObject.optString("Title")
                longText = jsonObject.optString("Description")
                seed = parseLongSafe(jsonObject.optString("UsersEnrolled"))
                // A missing TipType becomes SAVINGS, but a present value that is not an exact
                // constant name makes valueOf throw IllegalArgumentException.
                count = EfficiencyTipType.valueOf(jsonObject.optString("TipType", "SAVINGS"))

                isActive = jsonObject.optBoolean("AddedToGoal")
                isChecked = jsonObject.optBoolean("Liked")
                id = parseLongSafe(jsonObject.optString("LikeCount"))
                timestamp = parseLongSafe(jsonObject.optString("ViewCount"))
                label = jsonObject.optString("ThumbImageUrl")
                tipImageUrl = jsonObject.optString("ImageUrl")
                // efficiencyTip is set only after every field is filled, so readers never see a
                // half-built tip.
                efficiencyTip = demoItem
            }
        } else {
            // Leaves the screen and returns before the binding is touched, so no view is filled
            // for an invalid tip.
            goBack()
            return
        }

        // Safe to dereference here because the fragment lifecycle calls onCreateView, which sets
        // binding, before onViewCreated.
        with(binding!!) {
            (g as SCMButton).text =
                when (efficiencyTip.count) {
                    EfficiencyTipType.SAVINGS -> getLocalizedString(R.string.ML_Share)
                    EfficiencyTipType.EDUCATION_TIPS -> getLocalizedString(R.string.ML_LIKE)
                }

            (c as SCMTextView).text =
                when (efficiencyTip.count) {
                    EfficiencyTipType.SAVINGS -> getLocalizedString(R.string.ML_MAX_SAVINGS)
                    EfficiencyTipType.EDUCATION_TIPS -> getLocalizedString(R.string.ML_LabelLikes)
                }
            (j as SCMTextView).text =
                when (efficiencyTip.count) {
                    // Savings tips show the MaxSaving double, passed to formatNumber with 2.
                    // Educational tips show the like count stored in id.
                    EfficiencyTipType.SAVINGS ->
                        UiHelper.formatNumber(
                            2,
                            efficiencyTip.value
                        )

                    EfficiencyTipType.EDUCATION_TIPS -> efficiencyTip.id.getFormattedValue()
                }
            (d as SCMTextView).text =
                when (efficiencyTip.count) {
                    EfficiencyTipType.SAVINGS -> getLocalizedString(R.string.ML_USERS_ENROLLED)
                    EfficiencyTipType.EDUCATION_TIPS -> getLocalizedString(R.string.ML_LabelViews)
                }
            (m as SCMTextView).text =
                when (efficiencyTip.count) {
                    // Savings tips show the enrolled-users count from seed. Educational tips show
                    // the view count from timestamp.
                    EfficiencyTipType.SAVINGS -> efficiencyTip.seed.getFormattedValue()
                    EfficiencyTipType.EDUCATION_TIPS -> efficiencyTip.timestamp.getFormattedValue()
                }
            (l as SCMTextView).text = efficiencyTip.shortText
            (k as SCMTextView).text = efficiencyTip.longText
            when (efficiencyTip.count) {
                EfficiencyTipType.SAVINGS -> {
                    (f as SCMButton).text = getLocalizedString(R.string.ML_Add_To_Goal)
                    (h as SCMButton).text = getLocalizedString(R.string.ML_Remove_From_Goal)
                    h.setMLKey("")
                    // For savings tips, exactly one of the add and remove goal buttons is visible.
                    // For example, AddedToGoal true shows remove and hides add.
                    if (efficiencyTip.isActive) {
                        h.show()
                        f.hide()
                    } else {
                        h.hide()
                        f.show()
                    }
                }

                // Educational tips have no goal to join, so the add button is relabelled as share
                // and the remove button stays hidden.
                EfficiencyTipType.EDUCATION_TIPS -> {
                    (f as SCMButton).text = getLocalizedString(R.string.ML_Share)
                    (h as SCMButton).hide()
                    f.show()
                }
            }
            val headerParams = HashMap<String, String>()
            // Uses the ENC_KEY preference while the session is valid and PRELOGIN_ENC_KEY
            // otherwise, so the image request carries a token both before and after login.
            headerParams["AUTH_TOKEN"] =
                if (SessionManager.isSessionValid())
                    (PreferenceHelper.getSecurePreference(
                        "ENC_KEY",
                        ""
                    ))
                else
                    (PreferenceHelper.getSecurePreference(
                        "PRELOGIN_ENC_KEY",
                        ""
                    )
)

            (b as SCMImageView).loadImage(
                reqUrl = Uri.parse(efficiencyTip.tipImageUrl),
                httpHeaderParams = headerParams,
                phImgRes = R.drawable.placeholder,
                errImgRes = R.drawable.placeholder,
                progressBar = i as SCMProgressBar
            )

            // Set up click listeners after all UI components are set
            g.setOnClickListener(
                EfficiencyTipClickListener(this@TipDetailFragment, 0)
            )
            // Each of the three buttons gets its own listener instance, told apart only by the
            // integer 0, 1 or 2. The listener therefore maps each integer to a button and the
            // action that button performs.
            f.setOnClickListener(
                EfficiencyTipClickListener(this@TipDetailFragment, 1)
            )
            // This listener is attached even for educational tips, where the button it serves is
            // hidden.
            h.setOnClickListener(
                EfficiencyTipClickListener(this@TipDetailFragment, 2)
            )
        }
    }
}
