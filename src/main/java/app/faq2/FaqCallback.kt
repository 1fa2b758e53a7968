/*
 * Handles the result of an FAQ load. initialIndex, fixed at construction, decides whether the
 * single argument is read as an FaqData list or as ErrorDetails. Indexes 0 and 1 pass the list to
 * applyFaqList, which either rebuilds the fragment's adapter or posts a TaskRunner onto the list
 * view; any other index dismisses progress and reacts to the error status. The fragment's
 * faqItems, binding and fragment managers are shared with FaqFragment, and requireContext in the
 * failure-dialog path throws if the fragment is detached.
 */
package app.faq2

import androidx.recyclerview.widget.RecyclerView
import api.base.ErrorDetails
import app.billing5.AppHelper
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.db.tasks.TaskRunner
import app.dialog.showSuccessDialog
import app.lannetra.ui.TagDispatcher
import app.success.SuccessInfoBuilder
import app.ui.util.AppUtils2
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.contact_support.model.FaqData
import kotlin.jvm.internal.Lambda

class FaqCallback(
    private val fragment: FaqFragment,
    private val initialIndex: Int
) :
    Lambda<Any>(1),
    Function1<Any?, Any> {
    /**
     * Every branch yields Unit; the Any return type only satisfies Function1.
     */
    override fun invoke(p1: Any?): Any {
        return when (initialIndex) {
            0 -> {
                applyFaqList(p1 as ArrayList<FaqData>)
            }
            1 -> {
                applyFaqList(p1 as ArrayList<FaqData>)
            }

            else -> {
                val errorDetails = p1 as ErrorDetails
                AppUtils2.dismissProgress()
                // 102 and 103 both show an indefinite snackbar whose Retry calls
                // fragment.initializeList; nothing is shown if the fragment has no activity.
                when (errorDetails.statusCode) {
                    102->{
                        fragment.activity?.let { activity->
                            AppHelper2.showActivitySnackbar(activity,errorDetails.message, Snackbar.LENGTH_INDEFINITE, fragment.getLocalizedString(R.string.ML_Retry)){
                                fragment.initializeList()
                            }
                        }
                    }
                    103->{
                        fragment.activity?.let { activity->
                            AppHelper2.showActivitySnackbar(activity,errorDetails.message, Snackbar.LENGTH_INDEFINITE, fragment.getLocalizedString(R.string.ML_Retry)){
                                fragment.initializeList()
                            }
                        }
                    }
                    // 105 hands the error to a TagDispatcher with index 15, set as the child
                    // fragment listener.
                    105->{
                        fragment.setChildFragmentListener(TagDispatcher(errorDetails,fragment,15))
                    }

                    else -> {

                        // A GET_FAQ error whose message is anything other than External Link
                        // passes that message and the FAQ label to AppHelper.openBrowser and then
                        // finishes the host activity; every other error gets a failure dialog
                        // showing the error message.
                        if(errorDetails.title == "GET_FAQ" && errorDetails.message != "External Link"){
                            fragment.context?.let { ctx ->
                                AppHelper.openBrowser(
                                    ctx,
                                    errorDetails.message,LabelHelper.getResourceLabel(R.string.ML_FREQUENTLY_ASKED_QUES),false,false
                                )
                            }
                            fragment.activity?.finish()
                        }else {
                            val bundle = SuccessInfoBuilder().apply {
                                statusIconCode =
                                    LabelHelper.getResourceLabel(R.string.scm_failure)
                                transactionStatusLabel = fragment.getLocalizedString(R.string.ML_FAILURE)
                                statusColor = fragment.requireContext().getColor(R.color.scm_failure_color)
                                hasStatusColor = true
                                transactionMessage = errorDetails.message
                            }.toBundle()
                            showSuccessDialog(fragment.childFragmentManager, bundle)
                        }

                    }
                }
                Unit
            }
        }

    }

    private fun applyFaqList(data: ArrayList<FaqData>?): Unit {
        // Index 0 replaces faqItems with the new list and rebuilds the adapter. Index 1 leaves
        // faqItems untouched and posts a TaskRunner with index 8 onto the list view, so that work
        // runs later on the UI thread.
        if (initialIndex == 0) {
            AppUtils2.dismissProgress()

            fragment.faqItems.clear()

            fragment.faqItems = (data as ArrayList<FaqData>)
            fragment.setupAdapter(fragment.faqItems)
        } else {
            AppUtils2.dismissProgress()

            (fragment.binding.secondView as RecyclerView).post(
                TaskRunner(
                    fragment.binding,
                    fragment,
                    data,
                    8
                )
            )
        }
    }
}
