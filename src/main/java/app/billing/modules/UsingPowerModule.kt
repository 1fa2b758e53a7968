package app.billing.modules

/**
 * Module of an efficiency card row.
 */
class UsingPowerModule
