package k5

import app.error2.ErrorResult
import app.registration.FormFieldSpec
import app.validation.rules.LengthRangeRule
import app.validation.rules.RegexRule

/**
 * Rules that a registration input field gets from its spec. The spec's key is the message shown
 * when a rule fails; spec.isChecked() is passed on as the rules' allowEmpty flag, as the other registration rules take it.
 */
object KeyRules {

    /**
     * A length range, only when the spec gives a maximum length.
     */
    @JvmStatic
    fun addLengthRules(spec: FormFieldSpec, rules: ArrayList<in ErrorResult>) {
        if (spec.maxLength > 0) {
            rules.add(LengthRangeRule(spec.minLength, spec.maxLength, spec.key, spec.isChecked(), 0))
        }
    }

    /**
     * Number fields (post code, ABN, SSN, account, phone) take digits and the separators of their
     * masks only.
     */
    @JvmStatic
    fun addFormatRules(spec: FormFieldSpec, rules: ArrayList<in ErrorResult>) {
        rules.add(RegexRule("[0-9 ()-]*", spec.key, spec.isChecked()))
    }
}
