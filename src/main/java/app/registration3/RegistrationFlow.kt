package app.registration3

/**
 * Check-change handler of the registration form's checkbox rows; it carries the form to the
 * listener that tracks the change.
 */
class RegistrationFlow(val fragment: RegistrationFragment)
