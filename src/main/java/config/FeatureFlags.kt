package config

import app.registration5.AppUtils

/**
 * True when the utility's new (smart) usage APIs are switched on.
 */
fun isSmartEnabled(): Boolean = AppUtils.isSmartEnabled
