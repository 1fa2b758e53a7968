package util

import app.registration.PhoneNumberData
import app.registration.RegistrationField
import app.ui.util.AppUtils

/**
 * The phone, country and contact-type state kept in this field's saved response.
 */
fun RegistrationField.parseRegistrationInfo(): PhoneNumberData = AppUtils.parseRegistrationInfo(this)
