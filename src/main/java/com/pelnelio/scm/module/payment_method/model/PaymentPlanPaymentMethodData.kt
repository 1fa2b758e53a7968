/*
 * Declares an empty class with no fields, methods or state.
 */
package com.pelnelio.scm.module.payment_method.model

class PaymentPlanPaymentMethodData
