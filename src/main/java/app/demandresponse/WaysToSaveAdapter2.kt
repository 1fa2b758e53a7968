/*
 * Fills one card per WaysToSaveData entry. onBindViewHolder sets texts, tooltips and an image
 * loaded from a secure URL. It then chooses which action views show, based on the session, the
 * item's categoryId and programStatus, feature flags and address read rights. Taps on share, read
 * more and the enroll button go through ClickDispatcher with the listener, position, adapter and
 * codes 6, 7 and 8. Category 1 shows a currency saving and other categories show an added count.
 * Without a valid session the action views are hidden and no enroll listener is set.
 */
package app.demandresponse

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.config3.PreferenceHelper
import app.config.ConfigReader
import app.resources.ResourceUtils
import app.ui.listeners3.ClickDispatcher
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.efficiency.model.WaysToSaveData

class WaysToSaveAdapter2(
    val context: Context?,
    val waysToSaveDataList: ArrayList<WaysToSaveData>,
    val readMoreListener: WrappedItemHolder?,
    val shareListener: WrappedItemHolder?,
    val enrollListener: WrappedItemHolder?
) : RecyclerView.Adapter<EnrollCardViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EnrollCardViewHolder {
        val view = inflater.inflate(R.layout.waystosave_item_cell, parent, false)
        // The holder receives this adapter, so binding can read the list back through
        // holder.adapter.
        return EnrollCardViewHolder(this, view)
    }
@SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: EnrollCardViewHolder, position: Int) {
        val binding = holder.binding
        val adapter = holder.adapter
        // Reads the list through the holder's adapter; this local shadows the constructor property
        // of the same name.
        val waysToSaveDataList = adapter.waysToSaveDataList

        AppUtils.underlineText(binding.rrStatusBt as TextView)
        (binding.rrCallDivider as TextView).text = waysToSaveDataList[position].topic
        (binding.rrTitleDivider as TextView).text = Html.fromHtml(waysToSaveDataList[position].descriptionM, Html.FROM_HTML_MODE_LEGACY)
        (binding.rrType as TextView).text = waysToSaveDataList[position].views
        (binding.rrDetails as TextView).text = waysToSaveDataList[position].likeCount

        val addedCount: String? = waysToSaveDataList[position].addedCount
        // addedCount is the default text; for category 1 it is overwritten below by the
        // currency-formatted saving.
        binding.tvEmail.text = addedCount

        binding.svTransactions.tooltipText = """${LabelHelper.getResourceLabel(R.string.ML_VIEW)} ${waysToSaveDataList[position].views}"""
        binding.rrDivider.tooltipText = """${LabelHelper.getResourceLabel(R.string.ML_SvngTips_span_Likes)} ${waysToSaveDataList[position].likeCount}"""
        // For example, category 1 with savingValue 25 yields the SaveUpto label, a space, then the
        // currency format followed by 25. Other categories yield the enroll label and addedCount.
        binding.rrReadMore.tooltipText =
            if ("1" == waysToSaveDataList[position].categoryId) {
                LabelHelper.getResourceLabel(R.string.ML_EnergyEfficiency_Lbl_SaveUpto) +
                        " " + AppUtils.getCurrencyFormat() + waysToSaveDataList[position].savingValue
            } else {
                LabelHelper.getResourceLabel(R.string.ML_ENROLL) + " " + waysToSaveDataList[position].addedCount
            }

        // categoryId is compared as a string, so only the exact value 1 takes this branch.
        if ("1" == waysToSaveDataList[position].categoryId) {
            (binding.rrDescription as TextView).text = LabelHelper.getResourceLabel(R.string.ML_EnergyEfficiency_Lbl_SaveUpto)
            binding.tvEmail.text = AppUtils.getCurrencyFormat() + waysToSaveDataList[position].savingValue
        } else {
            (binding.rrDescription as TextView).text = LabelHelper.getResourceLabel(R.string.ML_ENROLL)
        }

        binding.rrCall.setTextColor(Color.parseColor(UiHelper.getButtonColor()))
        binding.rrCall.setOnClickListener(
            ClickDispatcher(shareListener, position, adapter, 6)
        )

        // A logged-in session reads ENC_KEY and otherwise PRELOGIN_ENC_KEY, each defaulting to an
        // empty string. The same choice fills AUTH_TOKEN below.
        val securityKey = if (SessionManager.isSessionValid()) {
            PreferenceHelper.getSecurePreference<String>("ENC_KEY", "")
        } else {
            PreferenceHelper.getSecurePreference<String>("PRELOGIN_ENC_KEY", "")
        }

        val securityTokenMap = HashMap<String, String>()
        securityTokenMap["AUTH_TOKEN"] =
            if (SessionManager.isSessionValid()) {
                PreferenceHelper.getSecurePreference<String>("ENC_KEY", "")
            } else {
                PreferenceHelper.getSecurePreference<String>("PRELOGIN_ENC_KEY", "")
            }

        // The image URL is rebuilt with the Efficiency module name and the chosen preference value
        // before parsing.
        val uri = Uri.parse(
            AppUtils.buildSecureImageUrl(
                waysToSaveDataList[position].imageURL,
                "Efficiency",
                securityKey
            )
        )
        // Loads the image with securityTokenMap, falling back to the placeholder drawable.
        ConfigReader.loadImage(
            uri,
            securityTokenMap,
            binding.textinputAmount as ImageView,
            R.drawable.placeholder_wapper_default
        )
        // The read-more click is set for every row, whether or not a session is valid.
        binding.rrStatusBt.setOnClickListener(
            ClickDispatcher(readMoreListener, position, adapter, 7)
        )

        // Without a session, share, the enroll button and the status row are hidden with GONE.
        // rrReadMore uses INVISIBLE, so it keeps its layout space.
        if (!SessionManager.isSessionValid()) {
            binding.rrCall.visibility = View.GONE
            binding.btEmailUs.visibility = View.GONE
            binding.rrDate.visibility = View.GONE
            binding.rrReadMore.visibility = View.INVISIBLE
        } else {
            // Category 2 gets no action area. Every other category shows rrReadMore and then
            // branches on programStatus.
            if (!waysToSaveDataList[position].categoryId.equals("2")) {
                binding.rrReadMore.visibility = View.VISIBLE

                // programStatus 1 shows rrDate with a label chosen by category: the tip-added
                // label for category 1, the enrolled label otherwise. The enroll button is hidden.
                if (waysToSaveDataList[position].programStatus.equals("1")) {
                    if (waysToSaveDataList[position].categoryId.equals("1")) {
                        (binding.rrTransactionContainer as TextView).text = LabelHelper.getResourceLabel(R.string.ML_TIP_ADDED)
                    } else {
                        (binding.rrTransactionContainer as TextView).text = LabelHelper.getResourceLabel(R.string.ML_ENROLL_PAPERLESS)
                    }
                    binding.rrDate.visibility = View.VISIBLE
                    binding.btEmailUs.visibility = View.GONE
                } else {
                    binding.rrDate.visibility = View.GONE
                    // The button becomes visible when isHiddenItem returns true for
                    // WaysToSave.Register.
                    if (ResourceUtils.isHiddenItem("WaysToSave.Register")) {
                        binding.btEmailUs.visibility = View.VISIBLE
                    } else {
                        binding.btEmailUs.visibility = View.GONE
                    }
                    if (waysToSaveDataList[position].categoryId.equals("1")) {
                        (binding.btEmailUs as TextView).text =
                            LabelHelper.getResourceLabel(R.string.ML_SvngTips_Button_AddTip)
                    } else {
                        (binding.btEmailUs as TextView).text =
                            LabelHelper.getResourceLabel(R.string.ML_Enroll)
                    }
                }
            } else {
                binding.btEmailUs.visibility = View.GONE
                binding.rrDate.visibility = View.GONE
                binding.rrReadMore.visibility = View.INVISIBLE
            }

            // These checks run after the visibility above, so missing edit rights for category 3,
            // 4 or 1 hide the button even if it was just shown.
            if (waysToSaveDataList[position].categoryId.equals("3") &&
                !AppUtils.hasReadRightForAddress("WaysToSave.Rebates.Enroll Button.EditOnly")) {
                binding.btEmailUs.hide()
            }
            if (waysToSaveDataList[position].categoryId.equals("4") &&
                !AppUtils.hasReadRightForAddress("WaysToSave.Program.Enroll Button.EditOnly")) {
                binding.btEmailUs.hide()
            }
            if (waysToSaveDataList[position].categoryId.equals("1") &&
                !AppUtils.hasReadRightForAddress("WaysToSave.SavingTips.AddTipButton.EditOnly")) {
                binding.btEmailUs.hide()
            }

            // rrDivider follows the same isHiddenItem rule: it is shown when the call returns true
            // for WaysToSave.Like.
            if (ResourceUtils.isHiddenItem("WaysToSave.Like")) {
                binding.rrDivider.show()
            } else {
                binding.rrDivider.hide()
            }

            // The listener is attached even when the button ended up hidden.
            binding.btEmailUs.setOnClickListener(
                ClickDispatcher(enrollListener, position, adapter, 8)
            )
        }

        // Set on every row, logged in or not.
        binding.rrCall.contentDescription =
            LabelHelper.getResourceLabel(R.string.ML_Share)
    }

    /**
     * One card per list entry; the list is read directly, with no filtering.
     */
    override fun getItemCount() = waysToSaveDataList.size
}
