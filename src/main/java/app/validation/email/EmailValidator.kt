package app.validation.email

import android.util.Patterns
import app.validation.rules.RegexRule

/**
 * Validates an email address against the platform's email pattern.
 */
class EmailValidator(errorMessage: String, allowEmpty: Boolean) :
    RegexRule(Patterns.EMAIL_ADDRESS.pattern(), errorMessage, allowEmpty)
