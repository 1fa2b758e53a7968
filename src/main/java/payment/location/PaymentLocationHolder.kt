package payment.location

import app.ui.BaseFragment

/**
 * The list screen behind the payment location rows: a row click opens the location's details from
 * this fragment.
 */
class PaymentLocationHolder(val fragment: BaseFragment)
