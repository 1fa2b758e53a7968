/*
 * An empty class: it declares no properties, methods or supertype.
 */
package com.pelnelio.scm.module.billing.model

class PrePaidBillingSummaryData
