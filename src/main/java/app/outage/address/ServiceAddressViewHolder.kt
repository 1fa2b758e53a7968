package app.outage.address

import android.view.View

/**
 * Holder for a service address row of the report-outage address list.
 */
class ServiceAddressViewHolder(val adapter: ServiceAddressAdapter, view: View) :
    BaseAddressViewHolder(view)
