/*
 * Holds the registration setup: form sections, security questions, phone types, the MFA flag and
 * the OTP communication mode. Equality, hashing and text output are written by hand over all five
 * fields, so a new field must be added to all three.
 */
package app.registration

import app.callbacks2.PhoneType
import app.callbacks2.SecurityQuestion
import app.util.StringUtils

class RegistrationFormData(
    val registrationForms: ArrayList<FormSection>, val securityQuestions: ArrayList<SecurityQuestion>,
    val phoneTypes: ArrayList<PhoneType>, val isRegistrationMFA: Boolean, val OTPCommunicationModeForRegistration: String) {
    /**
     * Compares the fields in declaration order; the lists are equal only when their elements are
     * equal in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegistrationFormData) return false
        if (registrationForms != other.registrationForms) return false
        if (securityQuestions != other.securityQuestions) return false
        if (phoneTypes != other.phoneTypes) return false
        if (isRegistrationMFA != other.isRegistrationMFA) return false
        if (OTPCommunicationModeForRegistration != other.OTPCommunicationModeForRegistration) return false
        return true
    }

    /**
     * Combines the same five fields as equals using the 31 multiplier, with the flag counted as 1
     * or 0, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = registrationForms.hashCode()
        result = 31 * result + securityQuestions.hashCode()
        result = 31 * result + phoneTypes.hashCode()
        result = 31 * result + (if (isRegistrationMFA) 1 else 0)
        result = 31 * result + OTPCommunicationModeForRegistration.hashCode()
        return result
    }

    override fun toString(): String {
        // The builder ends with the OTP mode label; finishWith receives the mode value and the
        // closing parenthesis.
        return StringUtils.finishWith(StringBuilder("RegistrationFormData(registrationForms=").append(registrationForms)
            .append(", securityQuestions=").append(securityQuestions).append(", phoneTypes=").append(phoneTypes)
            .append(", isRegistrationMFA=").append(isRegistrationMFA).append(", OTPCommunicationModeForRegistration="),
            OTPCommunicationModeForRegistration, ")")
    }
}
