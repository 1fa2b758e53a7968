package app.registration

/**
 * The account found by the registration account lookup: whether it may register, its number,
 * type, customer id and the contacts it holds, used to prefill the next step.
 */
class AccountInfo {
    var isValid: Boolean = false
    var number: String = ""
    var accountType: String = ""
    var customerId: String = ""
    var email: String = ""
    var phone: String = ""
    var mobile: String = ""
    var altEmail: String = ""
    var altPhone: String = ""

    companion object {
        /**
         * Text of [value] for a form field: trimmed, and empty for null.
         */
        @JvmStatic
        fun format(value: String?): String = value?.trim() ?: ""
    }
}
