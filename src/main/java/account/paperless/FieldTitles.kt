package account.paperless

/**
 * Hints of the add-account form fields (GetRegistrationForm) whose values the link request sends;
 * AddServiceAddressFragment finds each field by its hint.
 */
object FieldTitles {
    const val LAST_NAME_HINT = "Last Name"
    const val ACCOUNT_NUMBER = "Account Number"
    const val PHONE_NUMBER_HINT = "Phone Number"
    const val PHONE_NUMBER_WITH_COUNTRY_CODE = "Phone Number With Country Code"
    const val AGREE_TERMS_HINT = "Agree Terms"
    const val EMAIL_ADDRESS = "Email Address"
    const val KEY_SCHEDULE_PAYMENT = "Schedule Payment"
}
