/*
 * Formats billing amounts as display strings and parses budget and bill summary JSON into the
 * billing models. The number helpers build on each other: formatAmount strips the input with
 * stripNonNumeric, uses isNegativeAmount to pick the sign, and formats with formatDecimal to two
 * decimals in the English locale. formatWithSuffix shortens large values with a unit suffix from
 * NumberSuffixes. Parse failures don't throw; they fall back to zero or to fixed strings. The
 * instance methods are empty callbacks and hold no state.
 */
package app.billing5

import android.content.Context
import app.billing.Amount
import app.billing.Meter
import app.billing.PaymentHistory
import app.billing.Reference2
import app.billing.Tariff
import app.params.CommonUtils
import app.ui.util.AppUtils
import app.ui.util.NumberSuffixes
import app.ui.util.parseDoubleOrDefault
import app.ui.util.trimOrEmpty
import app.callbacks2.Refreshable
import app.ui2.Level2
import app.util.StringUtils
import app.util.StringUtils2
import app.text.StringFormat
import org.json.JSONArray
import org.json.JSONObject
import ui.autosize.PassCodeChangeListener
import java.text.NumberFormat

/**
 * Implements Refreshable and PassCodeChangeListener with empty bodies, so an instance reacts to
 * nothing; isAllowed always returns false.
 */
class BillingFormatter() :
    Refreshable, PassCodeChangeListener {
    override fun refresh() {
    }

     fun isAllowed(): Boolean {
        return false;
    }

    fun onStateChanged(b: Boolean) {
    }

     fun onSelectionChanged(isSelected: Boolean) {
    }

     fun onReset() {
    }

    companion object {
        /**
         * Formats a value to a fixed number of decimals and adds a size suffix from NumberSuffixes
         * once the value reaches 1000.
         */
        fun formatWithSuffix(decimals: Int, value: Double): String {
            val value1 = value
            if (value1 < 0) {
                // Negative values are formatted as their absolute value with a leading minus, e.g.
                // -1500 is formatted as 1500 and then prefixed.
                return "-" + formatWithSuffix(decimals, -value1)
            }

            // Values under 1000 get no suffix and go straight to AppUtils.formatDecimal.
            if (value1 < 1000) {
                return AppUtils.formatDecimal(decimals, value1.toString())
            }

            // The floor entry is the largest suffix threshold not above the value; its key is the
            // divisor and its value is the suffix.
            val e = NumberSuffixes.SUFFIXES.floorEntry(value1)
            val divideBy = e.key
            var suffix = e.value

            // This works out to about value divided by the floor key. For example, 150000 against
            // a key of 1000 gives 150000/100/10 = 150, shown as "150.00" plus the KILO suffix when
            // decimals is 2.
            var truncated = (value1 / ( divideBy/10.toLong())) / 10.0

            // A quotient under 100 is scaled back by 1000 and the suffix steps down one level. For
            // example, 2500 against a key of 1000 gives 2.5, which becomes 2500 with an empty
            // suffix instead of KILO. Any suffix not listed becomes EXA.
            if (truncated < 100) {
                truncated *= 1000
                if (suffix == NumberSuffixes.KILO) {
                    suffix = ""
                } else if (suffix == NumberSuffixes.MEGA) {
                    suffix = NumberSuffixes.KILO
                } else if (suffix == NumberSuffixes.GIGA) {
                    suffix = NumberSuffixes.MEGA
                } else if (suffix == NumberSuffixes.TERA) {
                    suffix = NumberSuffixes.GIGA
                } else if (suffix == NumberSuffixes.PETA) {
                    suffix = NumberSuffixes.TERA
                } else if (suffix == NumberSuffixes.EXA) {
                    suffix = NumberSuffixes.PETA
                } else {
                    suffix = NumberSuffixes.EXA
                }
            }

            val formatted: String = truncated.toString()

            val d = parseDoubleOrDefault(formatted, 0.0)
            var decimalFormat: String?
            try {
                // The English locale keeps the decimal separator a dot whatever the device
                // language; the minimum and maximum fraction digits are both set to decimals, so
                // the output always has exactly that many digits.
                val formatter = NumberFormat.getInstance(AppUtils.getEnglishLocale())
                formatter.setMinimumFractionDigits(decimals)
                formatter.setMaximumFractionDigits(decimals)
                decimalFormat = formatter.format(d)
            } catch (e: Exception) {
                e.printStackTrace()
                // If formatting fails, the number becomes "0.00" no matter what decimals asks for,
                // and the suffix is still added.
                decimalFormat = "0.00"
            }

            return CommonUtils.concat2(decimalFormat!!, suffix)
        }

        /**
         * Formats an amount string to two decimals with the currency prefix in front, and a
         * leading minus when isNegativeAmount says so. For example, "120.5CR" strips to "120.5",
         * counts as negative because of the CR ending, and ends as "-" + currency + "120.50".
         */
        fun formatAmount(amount: String): String {
            val suffixes = NumberSuffixes.SUFFIXES

            var strippedAmount: String = stripNonNumeric(amount)
            var formattedAmount: String

            if (isNegativeAmount(amount)) {
                strippedAmount = StringUtils.replace(strippedAmount, "-", "", false)

                formattedAmount = formatDecimal(2,strippedAmount)

                // The prefix is added only if the formatted text doesn't already start with it, so
                // it never appears twice.
                if (!StringUtils.hasPrefix(formattedAmount, AppUtils.getCurrencyFormat())) {
                    formattedAmount = AppUtils.getCurrencyFormat() + formattedAmount
                }

                formattedAmount = "-$formattedAmount"
            } else {
                formattedAmount = formatDecimal(2,strippedAmount)

                if (!StringUtils.hasPrefix(formattedAmount, AppUtils.getCurrencyFormat())) {
                    formattedAmount = AppUtils.getCurrencyFormat() + formattedAmount
                }
            }

            return formattedAmount
        }

        /**
         * Keeps only the digits 0–9 (':' is the code right after '9'), dots and minus signs, in
         * their order; e.g. "$1,234.50" gives "1234.50".
         */
        fun stripNonNumeric(value: String): String {
            val sb = StringBuilder()
            for (i in 0 until value.length) {
                val c = value[i]
                if ((c.code >= '0'.code && c.code < ':'.code) || c == '.' || c == '-') {
                    sb.append(c)
                }
            }

            val result = sb.toString()
            // Only an empty input becomes "0"; a non-empty input with no digits gives an empty
            // string, which the parsers that follow treat as 0.
            return if (value.isEmpty()) "0" else result
        }

         /**
          * Maps levels 1 to 5 onto Level2.ONE to FIVE; any other value, such as 0 or 7, falls back
          * to ONE.
          */
         fun toStatusEnum(statusLevel: Int): Level2 {
            if (statusLevel == 1) {
                return Level2.ONE
            } else if (statusLevel == 2) {
                return Level2.TWO
            } else if (statusLevel == 3) {
                return Level2.THREE
            } else if (statusLevel == 4) {
                return Level2.FOUR
            } else if (statusLevel == 5) {
                return Level2.FIVE
            }
            return Level2.ONE
        }

         /**
          * An input ending in "CR" always counts as negative. Otherwise the stripped text is
          * parsed as a float and checked for being below zero.
          */
         fun isNegativeAmount(input: String): Boolean {
            if (!StringUtils2.endsWith(input, "CR", false)) {
                val strippedInput = stripNonNumeric(input)

                var amount: Float?
                try {
                    // Text that is not a single number, such as "12-5" or "1.2.3", fails to parse
                    // and counts as 0, so it is not negative.
                    amount = strippedInput.toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                    amount = 0f
                }

                return amount!! < 0
            } else {
                return true
            }
        }
        /**
         * Formats value with exactly decimals fraction digits in the English locale, with
         * grouping; e.g. "1234.5" with 2 gives "1,234.50".
         */
        fun formatDecimal(decimals: Int, value: String): String {
            var decimalFormat: String?
            try {
                val formatter = NumberFormat.getInstance(AppUtils.getEnglishLocale())
                formatter.setMinimumFractionDigits(decimals)
                formatter.setMaximumFractionDigits(decimals)

                var d: Double?
                try {
                    d = value.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                    d = 0.0
                }

                decimalFormat = formatter.format(d)
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure while setting up the formatter gives an empty string, while an
                // unparsable value alone is shown as zero.
                decimalFormat = ""
            }

            return decimalFormat!!
        }
        /**
         * Fills a PaymentHistory from three arrays: budget rows go into errors as Tariff objects,
         * colour codes into items as Reference2 objects, and the monthly budget into amount. A
         * missing array is treated as empty.
         */
        fun parseBudget(jSONObject: JSONObject): PaymentHistory {
            val budget = PaymentHistory()
            var jSONArray =
                jSONObject.optJSONArray("_BillingGetMyBudgetBillData")
            if (jSONArray == null) {
                jSONArray = JSONArray()
            }
            budget.errors = ArrayList(jSONArray.length())
            for (i in 0 until jSONArray.length()) {
                val errors = budget.errors!!
                // A null element is read as an empty object, so optInt gives 0 and optDouble gives
                // NaN for its fields.
                var item = jSONArray.optJSONObject(i)
                val tariff = Tariff()
                if (item == null) {
                    item = JSONObject()
                }
                tariff.minValue = item.optInt("MOD")
                tariff.maxValue = item.optInt("YOD")
                tariff.rate = item.optDouble("CurrentConsumed")
                tariff.fee = item.optDouble("MonthlyBudget")
                tariff.limit = item.optDouble("ZipConsumed")
                errors.add(tariff)
            }
            jSONArray = jSONObject.optJSONArray("_GetColorCode")
            if (jSONArray == null) {
                jSONArray = JSONArray()
            }
            budget.items = ArrayList(jSONArray.length())
            for (i in 0 until jSONArray.length()) {
                val items = budget.items!!
                var item = jSONArray.optJSONObject(i)
                val reference = Reference2()
                if (item == null) {
                    item = JSONObject()
                }
                item.optInt("ConfigID")
                item.optString("ModuleName")
                item.optString("ConfigOption")
                reference.configValue = item.optString("ConfigValue")
                items.add(reference)
            }
            var jSONArray1 =
                jSONObject.optJSONArray("_BillingGetMyBudgetBillMonthlybudgetData")
            if (jSONArray1 == null) {
                jSONArray1 = JSONArray()
            }
            for (i in 0 until jSONArray1.length()) {
                var item = jSONArray1.optJSONObject(i)
                val amount = Amount()
                if (item == null) {
                    item = JSONObject()
                }
                amount.total = item.optDouble("Monthlybudget")
                item.optBoolean("Notify")
                item.optString("NotifyText")
                // amount is replaced on each pass, so only the last element's value remains; an
                // empty array leaves budget.amount as it was.
                budget.amount = amount
            }
            return budget
        }
        /**
         * Builds a Meter whose only field set from the data is name, taken from the first
         * account's annualBillingAmount after trimming.
         */
        fun parseBillSummary(jSONObject: JSONObject): Meter {
            val bill = Meter()
            bill.name = ""

            StringFormat.checkOptStrings(jSONObject,  "customerId", "<set-?>", "paymentPlan", "<set-?>")

            var jSONArray =  jSONObject.optJSONArray("accounts")
            if (jSONArray == null) {
                jSONArray = JSONArray()
            }

            // Only the first account is read; a missing array, an empty one, or a null first
            // element gives an empty object, so name ends up empty.
            val jSONObject1 = if (jSONArray.length() > 0) jSONArray.optJSONObject(0) ?: JSONObject() else JSONObject()

            StringFormat.checkOptStrings(jSONObject1, "accountNumber", "<set-?>", "accountType", "<set-?>")
            StringFormat.checkOptStrings(jSONObject1, "supplyPointIdentifier", "<set-?>", "consumption", "<set-?>")

            trimOrEmpty(jSONObject1.optString("annualConsumption"))
            bill.name = trimOrEmpty(jSONObject1.optString("annualBillingAmount"))

            trimOrEmpty(jSONObject.optString("addressLine1"))

            var jSONObject2 = jSONObject.optJSONObject("supplyAddress")
            if (jSONObject2 == null) {
                jSONObject2 = JSONObject()
            }

            StringFormat.checkOptStrings(jSONObject2, "addressLine1", "<set-?>","suburb", "<set-?>")
            StringFormat.checkOptStrings(jSONObject2, "state", "<set-?>","postcode", "<set-?>")

            return bill
        }
    }

        override fun onPassCodeChanged(passCode: String) {
        }

}
