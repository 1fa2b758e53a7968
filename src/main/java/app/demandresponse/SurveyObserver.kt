/*
 * Handles the survey question screen's observed results, with the constructor index choosing the
 * expected payload type and branch, and every branch first dismisses the progress indicator. Index
 * 0 gets the question list, stores it on the fragment, builds the list adapter and then asks for
 * saved answers. Index 2 gets those answers and marks the matching options. Index 1 confirms a
 * save, and any other index handles an ErrorDetails by status code. Index 2 walks fragment.items,
 * which index 0 sets, so the question list must arrive first.
 */
package app.demandresponse

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemData
import app.billing5.AppHelper2
import app.efficiency.report.ItemList
import app.efficiency.report.ResultList
import app.cache.sync.LabelHelper
import app.util.StringUtils
import app.decor.SpacingDecoration
import app.lannetra.ui.TagDispatcher
import app.faq2.ClickDispatcher
import app.menu.ModuleAdapterDelegate
import app.success.SuccessInfoBuilder
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import api.base.ErrorDetails
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R
import navigation.FragmentLauncher

class SurveyObserver(private val fragment: SurveyQuestionFragment, private val caseIndex: Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (caseIndex) {
            0 -> {
                // The cast fails with ClassCastException if the payload does not match the type
                // this index expects.
                it as ResultList
                AppUtils2.dismissProgress()
                // SurveySaveClickListener reads savedSurveyData later to check that every active
                // question has an answer before it sends.
                fragment.savedSurveyData = it
                fragment.items = it.entries
                // Each survey entry is wrapped in an ItemData so the mixed adapter can take it.
                val newItems = ArrayList<ItemData>()
                for (data in fragment.items) {
                    newItems.add(ItemData(data))
                }
                with(fragment.binding!!) {
                    (delegate as RecyclerView).layoutManager = LinearLayoutManager(fragment.activity)
                    delegate.isNestedScrollingEnabled = false
                    delegate.itemAnimator = DefaultItemAnimator()
                    // This tells the RecyclerView that adapter changes never resize it, so it can
                    // skip relayout of its own bounds.
                    delegate.setHasFixedSize(true)
                    delegate.addItemDecoration(
                        SpacingDecoration(
                            UiHelper.getDimensionPixels(R.dimen.margin_16dp),
                            1
                        )
                    )
                    // Only view type 1 gets a delegate here, and it is built from ItemBinderHolder
                    // around this fragment.
                    delegate.adapter = MixedItemAdapter(newItems,
                        ViewTypeRegistry().apply {
                            addDelegate(
                                1,
                                ModuleAdapterDelegate(ItemBinderHolder(fragment))
                            )
                        })
                }
                // Saved answers are requested only after the adapter exists, because branch 2
                // marks options and then calls notifyDataSetChanged on this adapter.
                fragment.fetchSavedSurvey()
            }
            1 -> {
                AppUtils2.dismissProgress()
                fragment.activity?.let {
                    // Tapping the dialog's positive button runs SurveySaveClickListener index 1,
                    // which calls onSurveyResult(true, true) on the survey adapter.
                    AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                        fragment.getLocalizedString(R.string.ML_answer_recorded_success),
                        activity = it,
                        positiveClickListener = SurveySaveClickListener(fragment,1))
                }
            }
            2 -> {
                it as ItemList
                AppUtils2.dismissProgress()
                // The list is cleared first so that a repeated result rebuilds the selections
                // instead of adding to the old ones.
                fragment.pendingItems.clear()
                // A non-empty answer list calls onSurveyResult(true, false), and an empty one
                // calls onSurveyResult(false, false).
                if (it.items.size > 0) {
                    (fragment.surveyAdapter as SurveyAdapter?)?.onSurveyResult(true, false)
                    // mark the options that were already answered
                    for (data in fragment.items) {
                        data.filters.forEach { filter ->
                            for (item in it.items) {
                                // An option matches when an answer's first equals the filter name,
                                // its email is "1" and its last equals the filter value. For
                                // example, filter (Q1, 7) matches answer (Q1, "1", 7). If two
                                // answers match one filter, that filter is added to pendingItems
                                // twice.
                                if (filter.name == item.first && item.email == "1" && item.last == filter.value) {
                                    filter.required = true
                                    fragment.pendingItems.add(filter)
                                }
                            }
                        }
                    }
                } else
                    (fragment.surveyAdapter as SurveyAdapter?)?.onSurveyResult(false, false)
                (fragment.binding!!.delegate as RecyclerView).adapter?.notifyDataSetChanged()
            }
            else -> {
                it as ErrorDetails
                AppUtils2.dismissProgress()
                // 102 and 103 show a snackbar with a Retry action that stays until dismissed. 401
                // shows the session expired dialog, and 105 installs a child fragment listener.
                when (it.statusCode) {
                    102,103 -> {
                        fragment.activity?.let { activity ->
                            AppHelper2.showActivitySnackbar(activity, it.message, Snackbar.LENGTH_INDEFINITE, fragment.getLocalizedString(R.string.ML_Retry),
                                ClickDispatcher(17, it, fragment))
                        }
                    }
                    //session expires
                    401 -> {
                        AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(
                            fragment.requireActivity()
                        )
                    }
                    105 -> {
                        fragment.setChildFragmentListener(
                            TagDispatcher(fragment,
                                it,
                                23
                            )
                        )
                    }
                    //Show Other Error messages
                    else -> {
                        // Any other code shows the failure screen in the child fragment manager,
                        // with the failure icon, colour and label, and the server's message.
                        val autoPaySuccessBundle = SuccessInfoBuilder().apply {
                        statusIconCode = LabelHelper.getLabel(R.string.scm_failure)
                        statusColor = fragment.requireContext().getColor(R.color.scm_failure_color)
                        hasStatusColor = true
                        transactionStatusLabel = fragment.getLocalizedString(R.string.ML_FAILURE)
                        transactionMessage = it.message
                    }.toBundle()

                        FragmentLauncher.showSuccessScreen(fragment.childFragmentManager,
                            autoPaySuccessBundle)
                    }
                }
            }
        }
    }
}
