package app.switchaccount.delegate

/**
 * Module of the green button retail row; the row binds nothing.
 */
class GreenButtonRetailModule
