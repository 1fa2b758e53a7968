package app.demandresponse

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

/**
 * Binds WaysToSaveData cards. Share, read-more and enroll clicks all go through ClickDispatcher,
 * told apart by the codes 6, 7 and 8 together with the row position.
 */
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
        return EnrollCardViewHolder(this, view)
    }
@SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: EnrollCardViewHolder, position: Int) {
        val binding = holder.binding
        val adapter = holder.adapter
        val waysToSaveDataList = adapter.waysToSaveDataList

        AppUtils.underlineText(binding.tvReadMore)
        binding.wapperAmtSubTxt.text = waysToSaveDataList[position].topic
        binding.descWapper.text = Html.fromHtml(waysToSaveDataList[position].descriptionM, 0)
        binding.wapperCountView.text = waysToSaveDataList[position].views
        binding.dateWapper.text = waysToSaveDataList[position].likeCount

        val addedCount: String? = waysToSaveDataList[position].addedCount
        // For category "1" this is overwritten below with the savings amount.
        binding.wapperNameView.text = addedCount

        binding.footerWapper.tooltipText = """${LabelHelper.getResourceLabel(R.string.ML_VIEW)} ${waysToSaveDataList[position].views}"""
        binding.lastWapper.tooltipText = """${LabelHelper.getResourceLabel(R.string.ML_SvngTips_span_Likes)} ${waysToSaveDataList[position].likeCount}"""
        // For category "1" the tooltip shows savings. With currency format "$" and savingValue
        // "25", it reads the SaveUpto label, a space, then "$25". Other categories show the ENROLL
        // label plus addedCount.
        binding.headerWapper.tooltipText =
            if ("1" == waysToSaveDataList[position].categoryId) {
                LabelHelper.getResourceLabel(R.string.ML_EnergyEfficiency_Lbl_SaveUpto) +
                        " " + AppUtils.getCurrencyFormat() + waysToSaveDataList[position].savingValue
            } else {
                LabelHelper.getResourceLabel(R.string.ML_ENROLL) + " " + waysToSaveDataList[position].addedCount
            }

        if ("1" == waysToSaveDataList[position].categoryId) {
            binding.wapperNameSubTxt.text = LabelHelper.getResourceLabel(R.string.ML_EnergyEfficiency_Lbl_SaveUpto)
            binding.wapperNameView.text = AppUtils.getCurrencyFormat() + waysToSaveDataList[position].savingValue
        }

        // Color.parseColor throws IllegalArgumentException if the configured color string cannot
        // be parsed.
        binding.tvShare.setTextColor(Color.parseColor(UiHelper.getButtonColor()))
        binding.tvShare.setOnClickListener(
            ClickDispatcher(shareListener, adapter, position, 6)
        )

        // A valid session uses ENC_KEY, otherwise PRELOGIN_ENC_KEY. The same key builds the image
        // URL and is passed to loadImage as AUTH_TOKEN, so both lookups must use the same session
        // check.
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

        val uri = Uri.parse(
            AppUtils.buildSecureImageUrl(
                waysToSaveDataList[position].imageURL,
                "Efficiency",
                securityKey
            )
        )
        ConfigReader.loadImage(
            uri,
            securityTokenMap,
            binding.waysToSaveImage,
            R.drawable.placeholder_wapper_default
        )
        binding.tvReadMore.setOnClickListener(
            ClickDispatcher(readMoreListener, adapter, position, 7)
        )

        // Logged out, the share, enroll and header views are removed. headerWapper is only made
        // INVISIBLE, so it keeps its space in the card.
        if (!SessionManager.isSessionValid()) {
            binding.tvShare.visibility = View.GONE
            binding.enrollButton.visibility = View.GONE
            binding.listHeaderLayout.visibility = View.GONE
            binding.headerWapper.visibility = View.INVISIBLE
        } else {
            // Holders are recycled, so every branch sets each visibility explicitly. Leaving one
            // unset would show another row's state.
            if (!waysToSaveDataList[position].categoryId.equals("2")) {
                binding.headerWapper.visibility = View.VISIBLE

                // programStatus "1" means already added or enrolled, so the header label replaces
                // the enroll button.
                if (waysToSaveDataList[position].programStatus.equals("1")) {
                    if (waysToSaveDataList[position].categoryId.equals("1")) {
                        binding.mListHeaderText.text = LabelHelper.getResourceLabel(R.string.ML_TIP_ADDED)
                    } else {
                        binding.mListHeaderText.text = LabelHelper.getResourceLabel(R.string.ML_ENROLL_PAPERLESS)
                    }
                    binding.listHeaderLayout.visibility = View.VISIBLE
                    binding.enrollButton.visibility = View.GONE
                } else {
                    binding.listHeaderLayout.visibility = View.GONE
                    if (ResourceUtils.isHiddenItem("WaysToSave.Register")) {
                        binding.enrollButton.visibility = View.VISIBLE
                    } else {
                        binding.enrollButton.visibility = View.GONE
                    }
                    if (waysToSaveDataList[position].categoryId.equals("1")) {
                        binding.enrollButton.text =
                            LabelHelper.getResourceLabel(R.string.ML_SvngTips_Button_AddTip)
                    } else {
                        binding.enrollButton.text =
                            LabelHelper.getResourceLabel(R.string.ML_Enroll)
                    }
                }
            } else {
                binding.enrollButton.visibility = View.GONE
                binding.listHeaderLayout.visibility = View.GONE
                binding.headerWapper.visibility = View.INVISIBLE
            }

            // These checks run after the status branch and can only hide the button. Categories
            // "3", "4" and "1" each need their own address right.
            if (waysToSaveDataList[position].categoryId.equals("3") &&
                !AppUtils.hasReadRightForAddress("WaysToSave.Rebates.Enroll Button.EditOnly")) {
                binding.enrollButton.hide()
            }
            if (waysToSaveDataList[position].categoryId.equals("4") &&
                !AppUtils.hasReadRightForAddress("WaysToSave.Program.Enroll Button.EditOnly")) {
                binding.enrollButton.hide()
            }
            if (waysToSaveDataList[position].categoryId.equals("1") &&
                !AppUtils.hasReadRightForAddress("WaysToSave.SavingTips.AddTipButton.EditOnly")) {
                binding.enrollButton.hide()
            }

            if (ResourceUtils.isHiddenItem("WaysToSave.Like")) {
                binding.lastWapper.show()
            } else {
                binding.lastWapper.hide()
            }

            // The enroll listener is set only for a valid session. When logged out, the button is
            // GONE.
            binding.enrollButton.setOnClickListener(
                ClickDispatcher(enrollListener, adapter, position, 8)
            )
        }

        binding.tvShare.contentDescription =
            LabelHelper.getResourceLabel(R.string.ML_Share)
    }

    /**
     * The count comes from the constructor list, which is the same list onBindViewHolder reads
     * through holder.adapter.
     */
    override fun getItemCount() = waysToSaveDataList.size
}
