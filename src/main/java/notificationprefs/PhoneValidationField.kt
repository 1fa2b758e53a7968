/*
 * Describes one contact-entry field (type code, hint and current text) and builds its validation
 * rules. createValidators picks the rules by type. getItems wraps data in a new FieldValidation
 * carrying them, and addValidations appends the same rules to a FieldValidation the caller
 * supplies. Each call builds the rules and looks up their messages again.
 */
package notificationprefs

import android.content.Context
import com.google.android.gms.internal.measurement.k3_2
import com.pelnelio.intellismart.mgvcl.R
import password.FieldValidation
import app.cache.sync.LabelHelper.getResourceLabel
import app.callbacks2.ItemPickerBase
import app.validation.rules.MinMaxLengthRule
import app.validation.rules.TypedValidationRule
import app.ui.util.AppUtils2
import app.ui.util.AppUtils.getEmailValidators
import app.error2.ErrorResult

class PhoneValidationField(@JvmField val type: Int, val hint: String, @JvmField var data:String):
    ItemPickerBase() {
    /**
     * Always one element; a type with no rules still yields a FieldValidation that has no rules.
     */
    override fun getItems(): ArrayList<FieldValidation> {
        return arrayListOf(
            FieldValidation(data).
            apply {
                createValidators().forEach {
                    addRule(it)
                }
            })
    }

    /** Types 1 to 4 carry rules; any other type has none. */
    val hasValidations: Boolean get() = createValidators().isNotEmpty()

    /**
     * Adds this field's rules, in the order createValidators returns them, to the row's field
     * validation.
     */
    fun addValidations(context: Context, validation: FieldValidation) {
        createValidators().forEach { validation.addRule(it) }
    }

    // 1: e-mail, 2 and 4: ten-digit mobile number, 3: any phone number
    fun createValidators(): ArrayList<ErrorResult> {
        // Types 2 and 4 get the same four rule kinds as type 3, with the same arguments. The
        // messages differ: ML_VALID_TEN_DIGIT_MOBILE replaces ML_InvalidPhoneNumber, while the
        // first rule keeps ML_ENTER_MOBILE_NUMBER in both cases.
        when (type) {
            3 -> {
                // The rules are listed in a fixed order, and getItems and addValidations add them
                // in that order. The length bounds come from AppUtils2, with a ten-character mask.
                return k3_2.m(
                    TypedValidationRule(
                        4, getResourceLabel(
                            R.string.ML_ENTER_MOBILE_NUMBER)),
                    TypedValidationRule(
                        1, getResourceLabel(
                            R.string.ML_InvalidPhoneNumber)),
                    TypedValidationRule(
                        0, getResourceLabel(
                            R.string.ML_InvalidPhoneNumber)),
                    MinMaxLengthRule(
                        AppUtils2.getPhoneMinLength(), AppUtils2.getPhoneMaxLength(), getResourceLabel(
                            R.string.ML_InvalidPhoneNumber), "##########")
                )
            }
            2, 4 -> {
                return k3_2.m(
                    TypedValidationRule(
                        4, getResourceLabel(
                            R.string.ML_ENTER_MOBILE_NUMBER)),
                    TypedValidationRule(
                        1, getResourceLabel(
                            R.string.ML_VALID_TEN_DIGIT_MOBILE)),
                    TypedValidationRule(
                        0, getResourceLabel(
                            R.string.ML_VALID_TEN_DIGIT_MOBILE)),
                    MinMaxLengthRule(
                        AppUtils2.getPhoneMinLength(), AppUtils2.getPhoneMaxLength(), getResourceLabel(
                            R.string.ML_VALID_TEN_DIGIT_MOBILE), "##########")
                )
            }
            1 -> {
                // E-mail fields take their whole rule list from getEmailValidators.
                return getEmailValidators()
            }
        }
        // Any other type, such as 0 or 5, gets an empty list, which makes hasValidations false.
        return arrayListOf()
    }
}
