/*
 * An ErrorResult whose isValid check is picked by the integer validationType. Type 0 builds a
 * PasswordValidator from the Password flags in ConfigReader, 1 and 8 check the first three digits
 * of a masked phone number, 2 to 5 reject only what isInvalidText flags, 6 rejects the logged-in
 * user's id, 7 requires an all-digit number, and any other type compares a date with
 * GarvaVioField.lastUpdated. The error message goes to the ErrorResult constructor, with a fixed
 * Customer Number message when none is given.
 */
package app.ui.util

import app.config.ConfigReader
import app.error2.ErrorResult
import app.form.GarvaVioField
import app.parcel.ParcelReader
import com.braintreepayments.api.k_2
import password.PasswordValidator

class InputValidator : ErrorResult {

    val validationType: Int

    constructor(validationType: Int) : super("Please enter a valid 6 to 9 digit Customer Number.") {
        this.validationType = validationType
    }

    constructor(errorMessage: String, validationType: Int) : super(errorMessage) {
        this.validationType = validationType
    }

    override fun isValid(input: String): Boolean {
        return when (validationType) {
            0 -> {
                PasswordValidator(
                    parseBooleanSafe(ConfigReader.getValue("Password", "8-32_Characters")),
                    parseBooleanSafe(ConfigReader.getValue("Password", "Alphabet")),
                    parseBooleanSafe(ConfigReader.getValue("Password", "Number")),
                    parseBooleanSafe(ConfigReader.getValue("Password", "Special_Character")),
                    parseBooleanSafe(ConfigReader.getValue("Password", "Uppercase"))
                ).isValid(input)
            }

            1 -> {
                // The first three digits must form a number of at least 100
                if (isValidText(input)) {
                    val value = AppUtils.maskPhoneNumber(trimOrEmpty(input))
                    // Blank input and masked values under three characters pass. A masked value
                    // starting "079" parses to 79 and fails while one starting "555" passes;
                    // initials that don't parse count as 0 and fail.
                    if (value.length >= 3) {
                        val initial = value.substring(0, 3)
                        parseIntOrDefault(0, initial) >= 100
                    } else {
                        true
                    }
                } else {
                    true
                }
            }

            // Types 2 to 5 run the same check.
            2 -> !isInvalidText(input)

            3 -> !isInvalidText(input)

            4 -> !isInvalidText(input)

            5 -> !isInvalidText(input)

            6 -> {
                // The input must differ from the logged-in user's id
                val loginData = SessionManager.getLoginData()
                // The comparison is case-sensitive and only the stored id is trimmed, so input
                // with spaces around the id is accepted.
                !trimOrEmpty(loginData?.userId).equals(input, ignoreCase = false)
            }

            7 -> {
                val textNumber = AppUtils.maskPhoneNumber(input)
                if (textNumber.equals("", ignoreCase = true)) {
                    false
                } else {
                    val valueN = textNumber.trim().toString()
                    var number = 0
                    // Only values longer than three characters are parsed, so a masked "555"
                    // leaves number at 0 and fails; "0011234" gives 1 and fails, "0021234" gives 2
                    // and passes. Any non-digit fails first.
                    if (!valueN.equals("", ignoreCase = true) && valueN.length > 3) {
                        val initials = valueN.substring(0, 3)
                        number = parseIntOrDefault(0, initials)
                    }
                    for (c in 0 until valueN.length) {
                        if (!Character.isDigit(valueN[c])) return false
                    }
                    number > 1
                }
            }

            8 -> {
                if (isValidText(input)) {
                    val value = AppUtils.maskPhoneNumber(trimOrEmpty(input))
                    if (value.length >= 3) {
                        val initial = value.substring(0, 3)
                        // Same as type 1 apart from this k_2.i call on the initials.
                        k_2.i("PhoneInitials", initial)
                        parseIntOrDefault(0, initial) >= 100
                    } else {
                        true
                    }
                } else {
                    true
                }
            }

            else -> {
                // A date must not lie before the last updated date
                if (input.isNotEmpty() || GarvaVioField.lastUpdated == null) {
                    val date = parseDateOrToday(input, AppUtils.getDateFormatPattern())
                    val lastUpdated = GarvaVioField.lastUpdated
                    // The two tests together mean lastUpdated is strictly after the date, so an
                    // equal date passes and one a millisecond earlier fails. Empty input with
                    // lastUpdated set skips the check and passes.
                    if (lastUpdated != null &&
                        (lastUpdated.time >= date.time && lastUpdated.time != date.time)
                    ) {
                        return false
                    }
                }
                true
            }
        }
    }
}
