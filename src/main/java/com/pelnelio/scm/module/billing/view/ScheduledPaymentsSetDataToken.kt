/*
 * Captures the generic type ArrayList<GetScheduledPayment> so that Gson can deserialize a JSON
 * list into it.
 */
package com.pelnelio.scm.module.billing.view

import com.google.gson.reflect.TypeToken
import com.pelnelio.scm.module.billing.model.GetScheduledPayment

import java.util.ArrayList

class ScheduledPaymentsSetDataToken : TypeToken<ArrayList<GetScheduledPayment>>() {
}
