package registration

/**
 * Marks a listener that a country picker may report to.
 */
interface CountryPickerListener
