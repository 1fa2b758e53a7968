/*
 * Routes a failed request's ErrorDetails back to the screen that issued it, so that screen can
 * retry. run reads error.title as the request tag and casts receiver to the screen type that
 * matches id. The tag is then either handed to that screen's own handler or matched here against
 * known tags to call one reload method. Ids 0 to 28 each name one type, and any other id means
 * ElectricVehicleFragment. receiver and id must agree, or the cast throws ClassCastException when
 * run is called.
 */
package app.lannetra.ui

import androidx.fragment.app.Fragment
import api.base.ErrorDetails
import app.billing2.AutoPayEnrollFragment
import app.billing2.AutoPayFragment
import app.billing2.BillingHistoryFragment
import app.billing2.BudgetMyBillFragment
import app.billing2.CurrentBillFragment
import app.billing2.EnrollAutoPayStepOneFragment
import app.billing2.LevelPayFragment
import app.billing2.PayBillFragment
import app.billing2.PrePayBillStepOneFragment
import app.demandresponse.AnnualGoalFragment
import app.demandresponse.DialogFlagIds
import app.demandresponse.DrEventListFragment
import app.demandresponse.EfficiencyDetailFragment
import app.demandresponse.EfficiencyRankFragment
import app.demandresponse.EfficiencyRecommendationFragment
import app.demandresponse.SurveyQuestionFragment
import app.demandresponse.WaysToSaveDetailFragment2
import app.demandresponse.WaysToSaveFragment
import app.dialog.ActionCallback
import app.faq2.FaqFragment
import app.footprint.FootPrintFragment
import app.screens.handlers.ChangePasswordDialog
import efficiency.myhomereport.MyHomeReportFragment
import electricvehicle.ChargingStationsFragment
import electricvehicle.ElectricVehicleDetailFragment
import electricvehicle.ElectricVehicleFragment
import app.mfa.MfaAuthFragment
import app.mfa.MfaStep1Fragment
import payment.location.PaymentLocationContainerFragment
import app.ui.util.SessionManager
import com.pelnelio.scm.module.billing.view.BillingSummaryActivity

// Hands the tag of the error to the screen given as receiver; id selects the kind of screen.
class TagDispatcher(
    val receiver: Any,
    val error: ErrorDetails,
    val id: Int
) : ActionCallback {

    /**
     * Only reorders the arguments so a fragment can pass the error first. Both constructors build
     * the same dispatcher.
     */
    constructor(
        error: ErrorDetails,
        fragment: Fragment,
        id: Int
    ) : this(
        fragment,
        error,
        id
    )

    /**
     * Each cast sits inside its own branch, so only the type for the chosen id matters. For
     * example, id 3 with a BillingSummaryActivity and title "GET_BILL_SUMMERY" calls
     * loadBillSummary, while any other title does nothing.
     */
    override fun run() {
        when (id) {
            0 -> {
                // MyProfileFragment.handleTag resends the load, profile update or delete request
                // that matches the tag.
                val f = receiver as MyProfileFragment
                val tag = error.title
                f.handleTag(tag)
            }


            1 -> {
                val f = receiver as AutoPayFragment
                val tag = error.title
                f.handleAction(tag)
            }


            2 -> {
                val f = receiver as BillingHistoryFragment
                val tag = error.title
                f.onApiResult(tag)
            }


            3 -> {
                val f = receiver as BillingSummaryActivity
                val tag = error.title
                when (tag) {
                    "GET_BILL_SUMMERY" -> f.loadBillSummary()
                }
            }


            4 -> {
                val f = receiver as BudgetMyBillFragment
                val tag = error.title
                f.onDataEvent(tag)
            }


            5 -> {
                val f = receiver as CurrentBillFragment
                val tag = error.title
                f.handleEvent(tag)
            }


            6 -> {
                val f = receiver as AutoPayEnrollFragment
                val tag = error.title
                f.onEnrollResult(tag)
            }


            7 -> {
                val f = receiver as EnrollAutoPayStepOneFragment
                val tag = error.title
                // Only the payment method tag is retried. It resends the token for the fragment's
                // initialQuery after hiding the keyboard.
                when (tag) {
                    "GET_PAYMENT_METHOD_TAG" -> {
                        f.hideKeyboard()
                        f.viewModel.sendToken(f.initialQuery)
                    }
                }
            }


            8 -> {
                val f = receiver as LevelPayFragment
                val tag = error.title
                f.handleAction(tag)
            }


            9 -> {
                val f = receiver as PayBillFragment
                val tag = error.title
                f.onTagResult(tag)
            }


            10 -> {
                val f = receiver as PrePayBillStepOneFragment
                val tag = error.title
                f.onBillingAuthResult(tag)
            }


            11 -> {
                val f = receiver as PaymentLocationContainerFragment
                val tag = error.title
                f.onPaymentLocationEvent(tag)
            }


            12 -> {
                // Here the cast happens only inside the matching tag branch, so an unmatched title
                // never touches receiver. The retry reuses the new and old passwords the dialog
                // still holds.
                when (error.title) {
                    "SET_PASSWORD_TAG" -> {
                        val dlg = receiver as ChangePasswordDialog
                        dlg.changePassword(dlg.newPassword, dlg.oldPassword)
                    }
                }
            }


            13 -> {
                val fragment = receiver as MfaStep1Fragment
                val tag = error.title
                when (tag) {
                    "GetUserTwoFactorAuthentication" -> fragment.loadUserTwoFactorAuth()
                    "CreateUserTwoFactorAuthenticationToken" -> if (fragment.mfaData != null) {
                        fragment.submitOtpRequest()
                    }
                }
            }


            14 -> {
                val f = receiver as MfaAuthFragment
                val tag = error.title
                f.handleApiResponse(tag)
            }


            15 -> {
                val tag = error.title
                when (tag) {
                    "GET_FAQ" -> FaqFragment.fetchCustomerFaq(receiver as FaqFragment)
                    "GET_FAQ_MODULES" -> (receiver as FaqFragment).fetchModules()
                }
            }


            16 -> {
                val fragment = receiver as FootPrintFragment
                val tag = error.title
                when (tag) {
                    "GET_FOOTPRINT" -> fragment.requestLocation()
                    "SEARCH_FOOTPRINT" -> fragment.onSearchAction()
                }
            }


            17 -> {
                val f = receiver as MyHomeReportFragment
                val tag = error.title
                when (tag) {
                    "GET_ENERGY_EFFICIENCY_REPORT" -> f.fetchEnergyEfficiency()
                }
            }


            18 -> {
                val f = receiver as AnnualGoalFragment
                val tag = error.title
                f.onRetry(tag)
            }


            19 -> {
                val f = receiver as DrEventListFragment
                val tag = error.title
                // orEmpty turns a null title into an empty string for this handler. Ids 19, 24 and
                // 27 do this; the other handlers get the title as it is.
                f.handleApiResponse(tag.orEmpty())
            }


            20 -> {
                // Receiver is cast to DialogFlagIds only when the title is GET_EFFICIENCY; other
                // titles are ignored without a cast.
                when (error.title) {
                    "GET_EFFICIENCY" -> {
                        val fragment = receiver as DialogFlagIds
                        fragment.loadApplications()
                    }
                }
            }


            21 -> {
                val f = receiver as EfficiencyRankFragment
                val tag = error.title
                when (tag) {
                    "GetEfficiencyRank" -> f.fetchEfficiencyRank()
                }
            }


            22 -> {
                val f = receiver as EfficiencyRecommendationFragment
                val tag = error.title
                when (tag) {
                    "RECOMMENDATIONS" -> f.loadRecommendations()
                }
            }


            23 -> {
                val f = receiver as SurveyQuestionFragment
                val tag = error.title
                when (tag) {
                    "GET_SURVEY_QUESTION" -> f.fetchSurveyQuestions()
                    "GET_SAVED_SURVEY" -> f.fetchSavedSurvey()
                }
            }


            24 -> {
                val f = receiver as EfficiencyDetailFragment
                val tag = error.title
                f.handleAction(tag.orEmpty())
            }


            25 -> {
                val tag = error.title
                // All four tags expect a WaysToSaveDetailFragment2, and each one reruns a single
                // request: enroll, enroll with address, unenroll or load details.
                when (tag) {
                    "ADD_SAVING_TIP" -> {
                        val f = receiver as WaysToSaveDetailFragment2
                        f.enrollProgram()
                    }
                    "LIKE_EFFICIENCY" -> {
                        val f = receiver as WaysToSaveDetailFragment2
                        f.enrollWithAddress()
                    }
                    "UNENROLL_EFFICIENCY" -> {
                        val f = receiver as WaysToSaveDetailFragment2
                        f.unenrollProgram()
                    }
                    "VIEW_EFFICIENCY" -> {
                        val f = receiver as WaysToSaveDetailFragment2
                        f.loadDetails()
                    }
                }
            }


            26 -> {
                val tag = error.title
                when (tag) {
                    "ADD_SAVING_TIP" -> {
                        val f = receiver as WaysToSaveFragment
                        f.viewModel.run {
                            // The saving tip request is rebuilt from current state: the default
                            // account number of the selected service address and the promotion id
                            // of the fragment's selectedWay. With neither selected, the call still
                            // goes out with an empty account number and promotion id 0.
                            val serviceAddress =
                                SessionManager.getSelectedServiceAddress()
                            val saNumber = serviceAddress?.defaultAccountNumber ?: ""
                            val promotionId = f.selectedWay?.promotionId ?: 0
                            addSavingTip(saNumber, promotionId)
                        }
                    }
                    "GET_EFFICIENCY" -> {
                        val f = receiver as WaysToSaveFragment
                        // GET_EFFICIENCY reloads the whole list of ways to save.
                        f.loadWaysToSave()
                    }
                }
            }


            27 -> {
                val f = receiver as ChargingStationsFragment
                val tag = error.title
                f.handleApiResponse(tag.orEmpty())
            }


            28 -> {
                val f = receiver as ElectricVehicleDetailFragment
                val tag = error.title
                f.onEventReceived(tag)
            }


            else -> {
                val f = receiver as ElectricVehicleFragment
                val tag = error.title
                f.onApiResponse(tag)
            }
        }
    }
}
