/*
 * Receives recommendation results for EfficiencyRecommendationFragment, and both paths first
 * dismiss the progress indicator. With eventType 0 the value is CatalogLists: it is stored on the
 * fragment, the first product fills three seek bars, their percent labels and a rating bar, the
 * tags set the legend flags, and the graph and three legend entries are shown. Any other eventType
 * treats the value as ErrorDetails and reacts by status code, with retries going back through
 * loadRecommendations.
 */
package app.demandresponse

import android.view.View
import android.widget.RatingBar
import android.widget.SeekBar
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import app.cache.sync.LabelHelper
import app.efficiency.report.CatalogLists
import api.base.ErrorDetails
import app.success.SuccessFragment
import app.success.SuccessInfoBuilder
import app.billing5.showActivitySnackbar
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils

class ResultObserver(private val owner: EfficiencyRecommendationFragment, private val eventType: Int) : Observer<Any?> {
    override fun onChanged(arg: Any?) {
        when (eventType) {
            0 -> {
                // The cast throws if the value is not CatalogLists, and notes and products must
                // each hold at least one entry.
                val response = arg as CatalogLists
                AppUtils.dismissProgress()
                owner.recommendationData = response
                val binding = owner.binding!!
                (binding.valueView as SCMTextView).text = response.notes[0].text
                val products = response.products
                (binding.sliderView as SeekBar).progress = products[0].id.toFloat().toInt()
                (binding.labelView as SCMTextView).text = products[0].id + "%"
                (binding.tertiaryContainer as SeekBar).progress = products[0].name.toFloat().toInt()
                (binding.titleView as SCMTextView).text = products[0].name + "%"
                (binding.chartView as SeekBar).progress = products[0].email.toFloat().toInt()
                (binding.subtitleView as SCMTextView).text = products[0].email + "%"
                val ratingBar = binding.infoView as RatingBar
                // Indicator mode makes the bar display-only, so the user cannot change the rating.
                ratingBar.setIsIndicator(true)
                ratingBar.rating = products[0].phone.toFloat()
                // A flag turns on when any tag's field differs from "0"; a null tag or field also
                // counts, since null is not "0". This loop only ever sets the flags to true.
                for (i in 0 until (owner.recommendationData?.tags?.size ?: 0)) {
                    if (owner.recommendationData?.tags?.get(i)?.email != "0") {
                        owner.hasPowerLegend = true
                    }
                    if (owner.recommendationData?.tags?.get(i)?.phone != "0") {
                        owner.hasGasLegend = true
                    }
                }
                owner.showRecommendationGraph(true)
                // Legend entries are added in this order: you, efficient neighbours, inefficient
                // neighbours. The last one takes its colour from a theme attribute rather than a
                // colour resource.
                owner.addLegendItem(AppUtils.getColor(R.color.attachmentColor), owner.getLocalizedString(R.string.ML_Budget_My_Lbl_You))
                owner.addLegendItem(AppUtils.getColor(R.color.icon_color_green), owner.getLocalizedString(R.string.ML_Budget_My_Lbl_Effecient_Neighbors))
                owner.addLegendItem(AppUtils.resolveThemeColor(owner.requireActivity(), R.attr.endIconFontResColor), owner.getLocalizedString(R.string.ML_Budget_My_Lbl_Ineffecient_Neighbors))
            }
            else -> {
                val errorData = arg as ErrorDetails
                AppUtils.dismissProgress()
                when (errorData.statusCode) {
                    401 -> {
                        AlertDialogViews.showSessionExpiredDialog(owner.requireActivity())
                    }
                    105 -> {
                        owner.setChildFragmentListener { owner.loadRecommendations() }
                    }
                    103, 102 -> {
                        // 102 and 103 show a snackbar that stays until dismissed or acted on, and
                        // its Retry action reloads the recommendations.
                        owner.activity?.showActivitySnackbar(errorData.message, length = Snackbar.LENGTH_INDEFINITE, actionLabel = owner.getLocalizedString(R.string.ML_Retry), action = View.OnClickListener {
                            when (errorData.statusCode) {
                                102, 103 -> {
                                    owner.loadRecommendations()
                                }
                            }
                        })
                    }
                    else -> {
                        // Any other code shows a SuccessFragment set up as a failure, with the
                        // failure icon, colour and label and the error's own message.
                        val successData = SuccessInfoBuilder().apply {
                            statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                            statusColor = owner.requireContext().getColor(R.color.scm_failure_color)
                            hasStatusColor = true
                            transactionStatusLabel = owner.getLocalizedString(R.string.ML_FAILURE)
                            message = errorData.message
                        }
                        val bundleData = successData.build()
                        SuccessFragment.show(owner.childFragmentManager, bundleData)
                    }
                }
            }
        }
    }
}
