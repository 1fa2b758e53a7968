package app.efficiency.report

import org.json.JSONObject
import org.json.JSONArray
import app.model2.StatisticsSummary
import android.os.Bundle
import app.model.contact.PaymentProfile
import com.pelnelio.scm.module.payment_method.view.NewPaymentMethodActivity
import payment.PaymentBundleFactory

/**
 * Builds the arguments of the new payment method screen; a null profile opens an empty form.
 */
class ActivityResultCode {

    companion object {

        @JvmStatic
        fun buildBundle(
            screen: NewPaymentMethodActivity.Companion,
            paymentProfile: PaymentProfile?,
            flow: Int,
            customerType: Int,
            paymentType: Int,
            action: Int,
            flags: Int
        ): Bundle {
            val bundle = PaymentBundleFactory.createBundle(flow, customerType, paymentType, action, flags)
            bundle.putParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentProfile)
            return bundle
        }

        /** The projected gas answer, read as the other projected usage answers are. */
        @JvmStatic
        fun parseProjectedGas(json: JSONObject): StatisticsSummary = parseProjectedData(json)

        /**
         * The about-my-home survey questions ("Table"): each one's id (QuestionID), its texts
         * (Question, QuestionM, DefaultText), whether it must be answered (IsMandatory) and its
         * options ("Options": OptionID, OptionText, HintText, IsSelected).
         */
        @JvmStatic
        fun parseSurveyQuestion(json: JSONObject): ResultList {
            val result = ResultList()
            result.entries = ArrayList()
            val rows = json.optJSONArray("Table") ?: JSONArray()
            for (i in 0 until rows.length()) {
                val row = rows.optJSONObject(i) ?: continue
                val question = SearchCriteria()
                question.keyword = row.optString("QuestionID")
                question.city = row.optString("Question")
                question.region = row.optString("QuestionM")
                question.postcode = row.optString("DefaultText")
                question.active = row.optBoolean("IsMandatory")
                question.filters = ArrayList()
                val options = row.optJSONArray("Options") ?: JSONArray()
                for (j in 0 until options.length()) {
                    val option = options.optJSONObject(j) ?: continue
                    val field = FieldState()
                    field.name = question.keyword
                    field.value = option.optString("OptionID")
                    field.hint = option.optString("OptionText")
                    field.required = option.optBoolean("IsSelected")
                    question.filters.add(field)
                }
                result.entries.add(question)
            }
            return result
        }
    }
}
