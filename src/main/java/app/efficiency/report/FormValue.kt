package app.efficiency.report

/**
 * The entered text of one energy assistance form field, kept in the form state between steps.
 */
class FormValue {
    var text: String = ""
}
