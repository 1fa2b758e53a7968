/*
 * Hosts the billing screens in one container. onCreate reads a module id from the launching
 * intent, defaulting to "BILLING", and on a fresh start only hands it with the intent extras to
 * showModule. showModule maps each id to a fragment added to R.id.fragmentContainer through
 * AppUtils.addFragment, usually with the extras as the fragment's arguments. "BILLING_QUERIES"
 * instead opens another module through UiHelper, and an id with no matching branch adds nothing.
 */
package com.pelnelio.scm.module.billing.view

import android.os.Bundle
import app.ui.BaseActivity
import app.ui.PlaceholderFragment
import app.billing5.BillingUtils
import app.ui.ToolbarConfig
import app.billing2.AutoPayEnrollFragment
import app.billing2.AutoPayFragment
import app.billing2.BillingHistoryFragment
import app.billing2.BudgetMyBillFragment
import app.billing2.CurrentBillFragment
import app.billing2.LevelPayFragment
import app.billing2.PayBillFragment
import app.billing2.PayBillStepOneFragment
import app.billing2.PaymentPlanFragment
import app.billing2.PaymentPlanFragment2
import app.billing2.ScheduledPaymentsFragment
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import app.navigation.ModuleHost
import app.cache.sync.LabelHelper
import app.demandresponse.PaperlessBillingFragment
import payment.location.PaymentLocationContainerFragment
import payment.location.PaymentLocationDetailFragment
import payment.location.PaymentLocationListFragment
import app.billing.textpay.TextToPayFragment
import app.billing.textpay.TextToPayFragment2
import app.ui.util.AppUtils
import app.ui.util.UiHelper

class BillingActivity : BaseActivity(), ModuleHost {
    /**
     * Starts as "BILLING" and is replaced in onCreate when the intent names a module; showModule
     * takes its own moduleId parameter, which shadows this field.
     */
    var moduleId = "BILLING"

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The toolbar title comes from LabelHelper, looked up by a string resource id rather than read
     * as plain text.
     */
    override fun getToolbar(): ToolbarConfig = 
        createToolbar(LabelHelper.getResourceLabel(R.string.ML_BILLING_Navigation_BillDashboard))

    fun hideLoader() {}

    fun showLoader() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing)

        // getString returns moduleId as the fallback when the key is absent, so the field keeps
        // "BILLING"; with null extras the let block is skipped and the field is also unchanged.
        intent.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", moduleId)?.let { moduleId = it }

        // On recreation the fragment manager restores the fragments already added, so adding again
        // here would stack a second copy in the container.
        if (savedInstanceState == null) showModule(intent?.extras, moduleId)
    }

    override fun showModule(extras: Bundle?, moduleId: String) {
        val fragmentManager = supportFragmentManager

        // Matching is exact and case-sensitive, for example "Pay_Bill" differs from "PAY_BILL",
        // and there is no else branch, so an unknown id leaves the container empty.
        when (moduleId) {
            "BILLING" -> {
                // Both "BILLING" and "BILLING_UTILITY_BILL" add the same fragment from the same
                // factory under the same tag.
                AppUtils.addFragment(fragmentManager, R.id.fragmentContainer, CurrentBillFragment.createFragment(extras), "CurrentBillFragment", false, true)
            }

            "BILLING_HISTORY" -> {
                val fragment_billing_history = BillingHistoryFragment()
                // The extras bundle itself becomes the arguments, unlike the branches that copy it
                // into a fresh Bundle; null extras leave arguments unset.
                extras?.let { fragment_billing_history.arguments = it }
                AppUtils.addFragment(fragmentManager, R.id.fragmentContainer, fragment_billing_history, "BillingHistoryFragment", false, true)
            }


            "BILLING_UTILITY_BILL" -> {
                AppUtils.addFragment(fragmentManager, R.id.fragmentContainer, CurrentBillFragment.createFragment(extras), "CurrentBillFragment", false, true)
            }

            "PAY_BILL_PRELOGIN" -> {
                val fragment_pay_bill = PayBillFragment()
                // Copying into a new Bundle means the fragment gets non-null arguments even when
                // extras is null, and later edits to extras do not reach it.
                val args_pay_bill = Bundle()
                extras?.let { args_pay_bill.putAll(it) }
                fragment_pay_bill.arguments = args_pay_bill
                AppUtils.addFragment(fragmentManager, R.id.fragmentContainer, fragment_pay_bill, "PreLoginPayBill", false, true)
            }

            "RECHARGE_PRE_LOGIN" -> {
                // The flag is written into the caller's extras before the copy so the copy carries
                // it; with null extras no flag is set and the fragment gets an empty Bundle, which
                // matches the PAY_BILL_PRELOGIN case.
                extras?.putBoolean("IS_RECHARGE", true)

                val fragment_pay_bill_re = PayBillFragment()
                val args_pay_bill_re = Bundle()
                extras?.let { args_pay_bill_re.putAll(it) }
                fragment_pay_bill_re.arguments = args_pay_bill_re
                // Same fragment class and tag as the PAY_BILL_PRELOGIN branch, so the IS_RECHARGE
                // flag is the only difference between the two.
                AppUtils.addFragment(fragmentManager, R.id.fragmentContainer, fragment_pay_bill_re, "PreLoginPayBill", false, true)
            }


            "SCHEDULED_PAYMENTS" -> {
                val fragment_scheduled_payments = ScheduledPaymentsFragment()
                val args_scheduled_payments = Bundle()
                extras?.let { args_scheduled_payments.putAll(it) }
                fragment_scheduled_payments.arguments = args_scheduled_payments
                AppUtils.addFragment(fragmentManager, R.id.fragmentContainer, fragment_scheduled_payments, "ScheduledPaymentsFragment", false, true)
            }

            "BILLING_PAYMENT_LOCATION" -> {
                val fragment_payment_location = PaymentLocationContainerFragment()
                val args_payment_location = Bundle()
                extras?.let { args_payment_location.putAll(it) }
                fragment_payment_location.arguments = args_payment_location
                // This is the only branch that passes true, false for the last two addFragment
                // arguments instead of false, true.
                AppUtils.addFragment(fragmentManager, R.id.fragmentContainer, fragment_payment_location, "PaymentLocationFragment", true, false)
            }

            "BILLING_PAPERLESS" -> {
                // The nested apply blocks do the same copy into a fresh Bundle as the explicit
                // branches above, so arguments are never null.
                AppUtils.addFragment(
                    fragmentManager, R.id.fragmentContainer, PaperlessBillingFragment().apply { arguments = Bundle().apply { extras?.let { putAll(it) } } },
                    "PaperlessBillingFragment", false, true
                )
            }

            "BILLING_TEXT_TO_PAY" -> {
                AppUtils.addFragment(
                    fragmentManager, R.id.fragmentContainer, TextToPayFragment2().apply { arguments = Bundle().apply { extras?.let { putAll(it) } } },
                    "TextToPayFragment", false, true
                )
            }

            // Paperless enrolment uses the same enrolment screen as text-to-pay
            "ENROLL_TEXT_TO_PAY", "ENROLL_PAPERLESS_BILLING" -> {
                // Both ids share one tag, so a tag lookup cannot tell which of the two ids opened
                // the screen.
                AppUtils.addFragment(
                    fragmentManager, R.id.fragmentContainer, TextToPayFragment().apply { arguments = Bundle().apply { extras?.let { putAll(it) } } },
                    "EnrollTextToPayFragment", false, true
                )
            }



            "BILLING_RATE_ANALYSIS" -> {
                // The moduleId is passed to the factory, so this branch and
                // BILLING_SET_BILL_ALERTS build their fragments from one call and differ only by
                // that id.
                AppUtils.addFragment(
                    fragmentManager, R.id.fragmentContainer,
                    BillingUtils.createTitledFragment(extras, moduleId), "PlaceholderFragment", false, true
                )
            }

            "BILLING_SET_BILL_ALERTS" -> {
                // The tag is the same "PlaceholderFragment" as the rate analysis branch.
                AppUtils.addFragment(
                    fragmentManager, R.id.fragmentContainer,
                    BillingUtils.createTitledFragment(extras, moduleId), "PlaceholderFragment", false, true
                )
            }

            "Pay_Bill" -> {
                AppUtils.addFragment(
                    fragmentManager, R.id.fragmentContainer, PayBillStepOneFragment().apply { arguments = Bundle().apply { extras?.let { putAll(it) } } },
                    "PayBillStepOneFragment", false, true
                )
            }

            "BILLING_PAYMENT_PLAN" -> {
                AppUtils.addFragment(
                    fragmentManager, R.id.fragmentContainer, PaymentPlanFragment().apply { arguments = Bundle().apply { extras?.let { putAll(it) } } },
                    "PaymentPlanFragment", false, true
                )
            }

            "ENROLL_PAYMENT_PLAN" -> {
                AppUtils.addFragment(
                    fragmentManager, R.id.fragmentContainer, PaymentPlanFragment2().apply { arguments = Bundle().apply { extras?.let { putAll(it) } } },
                    "EnrollPaymentPlanFragment", false, true
                )
            }

            "BILLING_AUTO_PAY" -> {
                // The extras go to the fragment's own factory uncopied, and this branch passes
                // false for both trailing flags.
                AppUtils.addFragment(
                    fragmentManager, R.id.fragmentContainer, AutoPayFragment.newFragmentWithArgs(extras),
                    "AutoPayFragment", false, false
                )
            }

            "ENROLL_AUTO_PAY" -> {
                AppUtils.addFragment(
                    fragmentManager, R.id.fragmentContainer, AutoPayEnrollFragment().apply { arguments = Bundle().apply { extras?.let { putAll(it) } } },
                    "EnrollAutoPayFragment", false, true
                )
            }

            "PAYMENT_LOCATION_DETAIL" -> {
                val paymentLocationDetailFragment = PaymentLocationDetailFragment()
                // As in the billing history branch, the extras bundle is assigned directly and
                // null extras leave arguments unset.
                extras?.let { paymentLocationDetailFragment.arguments = it }

                AppUtils.addFragment(fragmentManager, R.id.fragmentContainer, paymentLocationDetailFragment, "PaymentLocationDetailFragment", false, true)
            }

            "PAYMENT_LOCATION_LIST" -> {
                val paymentLocationListFragment = PaymentLocationListFragment()
                extras?.let { paymentLocationListFragment.arguments = it }

                AppUtils.addFragment(fragmentManager, R.id.fragmentContainer, paymentLocationListFragment, "PaymentLocationListFragment", false, true)
            }

            "BILLING_BUDGET_MY_BILL" -> {
                AppUtils.addFragment(
                    fragmentManager, R.id.fragmentContainer, BudgetMyBillFragment().apply { arguments = Bundle().apply { extras?.let { putAll(it) } } },
                    "BudgetMyBillFragment", false, true
                )
            }

            "LEVEL_PAY" -> {
                AppUtils.addFragment(
                    fragmentManager, R.id.fragmentContainer, LevelPayFragment().apply { arguments = Bundle().apply { extras?.let { putAll(it) } } },
                    "LevelPayFragment", false, true
                )
            }

            "BILLING_QUERIES" -> {
                // No fragment is added here; control passes to UiHelper with the current id and a
                // bundle built by GarvaVioActivity from fixed arguments, and the incoming extras
                // are not forwarded.
                UiHelper.openModule(
                    this,
                    moduleId,
                    GarvaVioActivity.Companion.createBundle("252", "")
                )
            }
        }
    }

}
