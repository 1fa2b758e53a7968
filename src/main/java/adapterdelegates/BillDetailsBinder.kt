/*
 * Resolves every child view of a bill-details card by resource id and packs the ones it keeps into
 * a BillDetailsBinding, while the companion helpers pick a field out of a list of
 * UtilityBillDataSet entries by headId. bindViews walks a fixed sequence of lookups. The first
 * missing child stops the walk and is reported by name in a NullPointerException, and only a full
 * pass assigns binding. Because binding is lateinit, bindViews must finish successfully before
 * anything reads binding. Some children are only checked for presence and are never handed to the
 * binding.
 */
package adapterdelegates

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.layout.BillDetailsBinding
import com.google.android.gms.internal.measurement.k3_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.billing.model.UtilityBillDataSet
import app.storage.ViewFinder

/**
 * Holds no state besides binding, and the superclass k3_2 is constructed with no arguments.
 */
class BillDetailsBinder : k3_2() {

    companion object {

        /**
         * Linear scan that returns the Dbvalue of the first entry whose headId equals id, turning
         * a null Dbvalue into an empty string; an empty list or no match also yields an empty
         * string. Example: with entries whose headIds are 4, 9 and 4, id 4 gives the first entry's
         * Dbvalue and the third entry is never read.
         */
        @JvmStatic
        fun findAmountById(id: String, list: ArrayList<UtilityBillDataSet>): String {
            // Stays empty when nothing matches, and that is the result the caller gets for an id
            // not in the list.
            var amount = ""
            list.forEachIndexed { _, dataSet ->
                if (id == dataSet.headId) {
                    amount = dataSet.Dbvalue.orEmpty()
                    // A non-local return out of the inline forEachIndexed lambda ends the whole
                    // function, so later entries with the same headId are ignored.
                    return@findAmountById amount
                }
            }
            // Reached only when no entry matched.
            return amount
        }

        /**
         * Same first-match scan as findAmountById, but it returns value with no orEmpty fallback
         * applied; no match still yields an empty string.
         */
        @JvmStatic
        fun findValueById(id: String, list: ArrayList<UtilityBillDataSet>): String {
            var amount = ""
            list.forEachIndexed { _, dataSet ->
                if (id == dataSet.headId) {
                    amount = dataSet.value
                    return@findValueById amount
                }
            }
            return amount
        }

        // Stops at the first data set with head id "23"; nothing else is done with it.
        @JvmStatic
        fun checkDataSetId23(list: ArrayList<UtilityBillDataSet>) {
            list.forEachIndexed { _, dataSet ->
                if ("23" == dataSet.headId) {
                    return@checkDataSetId23
                }
            }
        }
    }

    /**
     * Assigned only at the end of a complete bindViews pass. Reading it before any pass has
     * completed raises UninitializedPropertyAccessException, and a later failed pass leaves the
     * earlier binding in place.
     */
    lateinit var binding: BillDetailsBinding

    /**
     * Expects view to be the card root that contains all listed children. It either assigns
     * binding and returns or throws, so binding is never left holding a partial set of views.
     */
    fun bindViews(view: View) {
        // Every listed child view is required; the first missing one is reported by its resource name.
        var id = R.id.billDetailsRecycle
        // The block runs once: do-while(false) gives the lookups a labelled block to break out of,
        // so every break lands on the throw below. At that point id still holds the resource that
        // was being checked when the lookup failed.
        lookup@ do {
            // Presence-only check, so the view is not kept. The as cast is applied before the null
            // test, so a child that exists but has another class throws ClassCastException instead
            // of the missing-view error.
            if ((ViewFinder.findChildViewById(view, id) as RecyclerView?) == null) break@lookup
            id = R.id.current_charges_divider
            if (ViewFinder.findChildViewById<View>(view, id) == null) break@lookup
            id = R.id.electric_divider
            if (ViewFinder.findChildViewById<View>(view, id) == null) break@lookup
            id = R.id.gas_divider
            if (ViewFinder.findChildViewById<View>(view, id) == null) break@lookup
            id = R.id.late_payment_divider
            if (ViewFinder.findChildViewById<View>(view, id) == null) break@lookup
            id = R.id.layMainContainerView
            // Kept children use the elvis break, so a null lookup ends the walk just as the
            // presence checks do, while a found view is bound to a non-null val for the binding.
            val layMainContainerView = ViewFinder.findChildViewById(view, id) as LinearLayout? ?: break@lookup
            id = R.id.llCurrentCharges
            if ((ViewFinder.findChildViewById(view, id) as LinearLayout?) == null) break@lookup
            id = R.id.llCurrentElectricityCharges
            if ((ViewFinder.findChildViewById(view, id) as LinearLayout?) == null) break@lookup
            id = R.id.llCurrentGasCharges
            if ((ViewFinder.findChildViewById(view, id) as LinearLayout?) == null) break@lookup
            id = R.id.llCurrentSolidWasteCharges
            if ((ViewFinder.findChildViewById(view, id) as LinearLayout?) == null) break@lookup
            id = R.id.llCurrentWaterCharges
            if ((ViewFinder.findChildViewById(view, id) as LinearLayout?) == null) break@lookup
            id = R.id.llLatePaymentCharges
            val llLatePaymentCharges = ViewFinder.findChildViewById(view, id) as LinearLayout? ?: break@lookup
            id = R.id.llPaymentReceived
            if ((ViewFinder.findChildViewById(view, id) as LinearLayout?) == null) break@lookup
            id = R.id.llPreviousBalance
            if ((ViewFinder.findChildViewById(view, id) as LinearLayout?) == null) break@lookup
            id = R.id.llTotalAmountDue
            val llTotalAmountDue = ViewFinder.findChildViewById(view, id) as LinearLayout? ?: break@lookup
            id = R.id.rlTopBillDateContentLayout
            if ((ViewFinder.findChildViewById(view, id) as LinearLayout?) == null) break@lookup
            id = R.id.rlTopBillDateContentLayout1
            if ((ViewFinder.findChildViewById(view, id) as LinearLayout?) == null) break@lookup
            id = R.id.rlTopContentLayout
            if ((ViewFinder.findChildViewById(view, id) as LinearLayout?) == null) break@lookup
            id = R.id.tvBillBreakdown
            val tvBillBreakdown = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvBillBreakdownBillDate
            val tvBillBreakdownBillDate = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvBillCycle
            if ((ViewFinder.findChildViewById(view, id) as SCMTextView?) == null) break@lookup
            id = R.id.tvBillCycleBillDate
            val tvBillCycleBillDate = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvBillDate1
            val tvBillDate1 = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvBillDateValue1
            val tvBillDateValue1 = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvCurrentCharges
            val tvCurrentCharges = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvCurrentChargesAmount
            val tvCurrentChargesAmount = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvCurrentElectricityCharges
            if ((ViewFinder.findChildViewById(view, id) as SCMTextView?) == null) break@lookup
            id = R.id.tvCurrentElectricityChargesAmount
            val tvCurrentElectricityChargesAmount =
                ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvCurrentGasCharges
            if ((ViewFinder.findChildViewById(view, id) as SCMTextView?) == null) break@lookup
            id = R.id.tvCurrentGasChargesAmount
            val tvCurrentGasChargesAmount = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvCurrentSolidChargesAmount
            val tvCurrentSolidChargesAmount = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvCurrentSolidWasteCharges
            if ((ViewFinder.findChildViewById(view, id) as SCMTextView?) == null) break@lookup
            id = R.id.tvCurrentWaterCharges
            if ((ViewFinder.findChildViewById(view, id) as SCMTextView?) == null) break@lookup
            id = R.id.tvCurrentWaterChargesAmount
            val tvCurrentWaterChargesAmount = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvHeaderRightIcon
            // The IconTextView header icons are checked like the other presence-only children and
            // left out of the binding.
            if ((ViewFinder.findChildViewById(view, id) as IconTextView?) == null) break@lookup
            id = R.id.tvHeaderRightIconBillDate
            if ((ViewFinder.findChildViewById(view, id) as IconTextView?) == null) break@lookup
            id = R.id.tvLatePaymentCharges
            val tvLatePaymentCharges = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvLatePaymentChargesAmount
            val tvLatePaymentChargesAmount = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvPaymentReceived
            val tvPaymentReceived = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvPaymentReceivedAmount
            val tvPaymentReceivedAmount = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvPreviousBalance
            val tvPreviousBalance = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvPreviousBalanceAmount
            val tvPreviousBalanceAmount = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvTotalAmountDue
            val tvTotalAmountDue = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvTotalAmountDueValue
            val tvTotalAmountDueValue = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.txtNoBillData
            val txtNoBillData = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.txtPaymentExtension
            val txtPaymentExtension = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.txtViewPDF
            val txtViewPDF = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            // The remaining lookups are all kept views. Their order here decides which missing
            // child is reported first, not where each one goes in the binding.
            id = R.id.tvAdjustmentTotal
            val tvAdjustmentTotal = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvAdjustments
            val tvAdjustments = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvAfterAdjustment
            val tvAfterAdjustment = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvBillAmount
            val tvBillAmount = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvBillDateLabel
            val tvBillDateLabel = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvBillDateRange
            val tvBillDateRange = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvBillSummary
            val tvBillSummary = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvBillingPeriod
            val tvBillingPeriod = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvGasUsage
            val tvGasUsage = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvPowerAmount
            val tvPowerAmount = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvPowerUsage
            val tvPowerUsage = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvSolidWasteUsage
            val tvSolidWasteUsage = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvTotalBalance
            val tvTotalBalance = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvTotalBill
            val tvTotalBill = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvTotalDueValue
            val tvTotalDueValue = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvTotalRecharge
            val tvTotalRecharge = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvUnitsCons
            val tvUnitsCons = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.tvWaterUsage
            val tvWaterUsage = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: break@lookup
            id = R.id.water_divider
            // water_divider is the last required child, so once it is found every lookup has
            // succeeded.
            if (ViewFinder.findChildViewById<View>(view, id) == null) break@lookup
            // A bare cast whose result is not used: a root that is not a CardView throws
            // ClassCastException here, after all children were found and before binding changes.
            view as CardView
            // Arguments are positional and most share the type SCMTextView, so moving one still
            // compiles yet binds the wrong view. The order must follow BillDetailsBinding's
            // constructor.
            this.binding = BillDetailsBinding(
                tvAdjustmentTotal,
                tvAdjustments,
                tvAfterAdjustment,
                tvBillAmount,
                tvBillDateLabel,
                tvBillDateRange,
                tvBillSummary,
                tvBillingPeriod,
                tvGasUsage,
                tvPowerAmount,
                tvPowerUsage,
                tvSolidWasteUsage,
                tvTotalBalance,
                tvTotalBill,
                tvTotalDueValue,
                tvTotalRecharge,
                tvUnitsCons,
                tvWaterUsage,
                layMainContainerView,
                llLatePaymentCharges,
                llTotalAmountDue,
                tvBillBreakdown,
                tvBillBreakdownBillDate,
                tvBillCycleBillDate,
                tvBillDate1,
                tvBillDateValue1,
                tvCurrentCharges,
                tvCurrentChargesAmount,
                tvCurrentElectricityChargesAmount,
                tvCurrentGasChargesAmount,
                tvCurrentSolidChargesAmount,
                tvCurrentWaterChargesAmount,
                tvLatePaymentCharges,
                tvLatePaymentChargesAmount,
                tvPaymentReceived,
                tvPaymentReceivedAmount,
                tvPreviousBalance,
                tvPreviousBalanceAmount,
                tvTotalAmountDue,
                tvTotalAmountDueValue,
                txtNoBillData,
                txtPaymentExtension,
                txtViewPDF
            )
            // Successful exit; without it, control would fall out of the loop into the throw.
            return
        } while (false)
        // getResourceName turns the failing id into its package:type/entry name, and it throws
        // Resources.NotFoundException if this view's Resources do not know the id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
